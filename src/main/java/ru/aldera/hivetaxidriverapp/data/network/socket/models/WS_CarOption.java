package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * An option of a car. mutable is null when the server does not say; such an option counts as
 * changeable.
 */
public final class WS_CarOption {

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("state")
    public boolean state;

    @SerializedName("mutable")
    public Boolean mutable;

}
