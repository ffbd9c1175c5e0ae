package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A taxi stand with its queue size and its area as a GeoJSON polygon of [lon, lat] pairs.
 */
public final class WS_TaxiStand {

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("queueSize")
    public int queueSize;

    @SerializedName("polygon")
    public Polygon polygon;

    public static final class Polygon {
        @SerializedName("type")
        public String type;

        @SerializedName("coordinates")
        public List<List<List<Double>>> coordinates;
    }

}
