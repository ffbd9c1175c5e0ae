package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One leg of a route from Address.getRoute: its points as [lon, lat] pairs.
 */
public final class WS_RoutePartInfo {

    @SerializedName("points")
    public List<List<Double>> points;

}
