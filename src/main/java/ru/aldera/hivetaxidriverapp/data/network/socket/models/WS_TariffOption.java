package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * A car option the order asks for.
 */
public final class WS_TariffOption {

    @SerializedName("title")
    public String title;

}
