package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.aldera.lib.tariff.mobile.ITariffCondition;
import com.aldera.lib.tariff.mobile.ITariffItem;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A geo zone of a tariff: its own calculation type and items for rides inside the zone.
 */
public final class WS_GeometryConditions implements ITariffCondition {

    @SerializedName("props")
    public WS_GeometryProperties props;

    @SerializedName("calcTypeId")
    public int calcTypeId;

    @SerializedName("items")
    public WS_TariffItemDTO[] items;

    @Override
    public long getGeolocationId() {
        return props.id;
    }

    @Override
    public int getCalcTypeId() {
        return calcTypeId;
    }

    /**
     * Null when the zone has no items of its own, so the tariff's items stay in force.
     */
    @Override
    public List<ITariffItem> getItems() {
        if (items == null) return null;
        List<ITariffItem> result = new ArrayList<>();
        Collections.addAll(result, items);
        return result;
    }

}
