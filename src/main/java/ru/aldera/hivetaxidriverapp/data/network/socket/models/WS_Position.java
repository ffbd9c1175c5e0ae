package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * The map position an address search is made around.
 */
public final class WS_Position {

    @SerializedName("lat")
    public double lat;

    @SerializedName("lon")
    public double lon;

    public WS_Position(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

}
