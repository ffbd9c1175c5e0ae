/*
 * Gson reads the car and status ids of a started shift; both default to 0 when absent.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of onShiftStarted.
 */
public final class WS_Shift {

    @SerializedName("carId")
    public long carId;

    @SerializedName("statusId")
    public int statusId;

}
