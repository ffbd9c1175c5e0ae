package ru.aldera.hivetaxidriverapp.data.network.rest.hive;

import com.google.gson.annotations.SerializedName;

/**
 * A fleet: its app name and its id.
 */
public final class ItemDriverAppRestApi {

    @SerializedName("name")
    public String name;

    @SerializedName("fleetId")
    public Long fleetId;

}
