package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The addresses of an order in ride order; distance in km, null when unknown.
 */
public final class WS_Route {

    @SerializedName("route")
    public List<WS_Address> route;

    @SerializedName("distance")
    public Double distance;

}
