package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A tariff a driver can order a free ride with (Orders.getTariffs).
 */
public final class WS_ClientTariff {

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("options")
    public List<WS_ClientTariffOption> options;

}
