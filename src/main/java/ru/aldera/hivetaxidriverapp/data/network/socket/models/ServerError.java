package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * The error of a socket reply. data is kept as raw JSON for callers that parse it themselves;
 * time is when the error was read, for the debug list.
 */
public final class ServerError {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public JsonElement data;

    public transient long time = System.currentTimeMillis();

}
