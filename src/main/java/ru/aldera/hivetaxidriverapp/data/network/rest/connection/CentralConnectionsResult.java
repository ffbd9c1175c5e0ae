package ru.aldera.hivetaxidriverapp.data.network.rest.connection;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The central service's answer: the driver servers of the organization.
 */
public final class CentralConnectionsResult {

    @SerializedName("urls")
    public List<Url> urls;

}
