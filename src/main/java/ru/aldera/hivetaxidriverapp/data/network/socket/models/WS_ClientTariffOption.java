/*
 * One entry of WS_ClientTariff.options: id, name and a boolean state, false when the key is
 * absent.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

public final class WS_ClientTariffOption {

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("state")
    public boolean state;

}
