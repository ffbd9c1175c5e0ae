package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A GeoJSON polygon feature of Tariff.getGeometry: coordinates hold rings of [lon, lat] pairs,
 * the outer ring first.
 */
public final class WS_GeometryRequestResult {

    @SerializedName("properties")
    public WS_GeometryProperties properties;

    @SerializedName("geometry")
    public Geometry geometry;

    public static final class Geometry {
        @SerializedName("type")
        public String type;

        @SerializedName("coordinates")
        public List<List<List<Double>>> coordinates;
    }

}
