package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * The driver's open shift as reported by Session.auth.
 */
public final class WS_DriverShiftDto {

    @SerializedName("callSign")
    public String callSign;

    @SerializedName("carId")
    public long carId;

}
