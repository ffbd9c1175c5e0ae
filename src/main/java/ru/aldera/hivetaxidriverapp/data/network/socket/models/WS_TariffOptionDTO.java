package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.aldera.lib.tariff.mobile.ITariffOption;
import com.google.gson.annotations.SerializedName;

/**
 * An option of the order priced by the tariff.
 */
public final class WS_TariffOptionDTO implements ITariffOption {

    @SerializedName("cost")
    public float cost;

    @Override
    public float getCost() {
        return cost;
    }

}
