package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * The tariff of an order. typeId 1 is a fixed-cost tariff.
 */
public final class WS_Tariff {

    @SerializedName("id")
    public long id;

    @SerializedName("shortName")
    public String shortName;

    @SerializedName("typeId")
    private int typeId;

    public int getTypeId() {
        return typeId;
    }

}
