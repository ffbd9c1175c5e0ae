package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * A phone contact; value is the number as text, e.g. "+79001234567".
 */
public final class WS_Contact {

    @SerializedName("id")
    public long id;

    @SerializedName("value")
    public String value;

}
