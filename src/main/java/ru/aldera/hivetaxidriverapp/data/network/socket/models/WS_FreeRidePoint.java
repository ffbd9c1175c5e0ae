package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * An address of a free ride order: its text and its point.
 */
public final class WS_FreeRidePoint {

    @SerializedName("address")
    public final String address;

    @SerializedName("point")
    public final WS_AddressPoint.GjPoint point;

    public WS_FreeRidePoint(String address, WS_AddressPoint.GjPoint point) {
        this.address = address;
        this.point = point;
    }

}
