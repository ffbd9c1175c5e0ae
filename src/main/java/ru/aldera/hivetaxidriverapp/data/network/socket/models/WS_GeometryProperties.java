package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * id is the geolocation id of a zone, polygonId the polygon it covers, name the zone's name (a
 * city); the zone with the highest priority wins where polygons overlap.
 */
public final class WS_GeometryProperties {

    @SerializedName("id")
    public long id;

    @SerializedName("polygonId")
    public long polygonId;

    @SerializedName("priority")
    public int priority;

    @SerializedName("name")
    public String name;

}
