package ru.aldera.hivetaxidriverapp.data.network.rest.connection;

import com.google.gson.annotations.SerializedName;

/**
 * A driver server host; the one with the highest prio is tried first.
 */
public final class Url {

    @SerializedName("url")
    public String url;

    @SerializedName("prio")
    public int prio;

}
