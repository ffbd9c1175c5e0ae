package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the route sent with Orders.submit.
 */
public final class WS_FreeRideRoute {

    @SerializedName("point")
    public final WS_FreeRidePoint point;

    public WS_FreeRideRoute(WS_FreeRidePoint point) {
        this.point = point;
    }

}
