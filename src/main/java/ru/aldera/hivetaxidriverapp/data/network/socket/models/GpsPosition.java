/*
 * A lat/lon point Gson writes as JSON for a route request.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * A route point sent to Address.getRoute.
 */
public final class GpsPosition {

    @SerializedName("lat")
    public double lat;

    @SerializedName("lon")
    public double lon;

    /**
     * Latitude comes first, unlike GeoJSON [lon, lat] pairs.
     */
    public GpsPosition(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

}
