package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A department the driver works in, with the driver's call sign there and its cars.
 */
public final class WS_DriverDepartmentDto {

    @SerializedName("callSign")
    public String callSign;

    @SerializedName("cars")
    public List<WS_Car> cars;

}
