package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.aldera.lib.tariff.mobile.ITariffCheck;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * The check the server reckoned for an order: its lines by item id and the total.
 */
public final class WS_TariffCheck implements ITariffCheck {

    @SerializedName("details")
    public List<Item> details;

    @SerializedName("total")
    public BigDecimal total;

    @SerializedName("complete")
    public boolean complete;

    public static final class Item {
        @SerializedName("id")
        public long id;

        @SerializedName("value")
        public double value;
    }

    /**
     * The first line with this item id, or null.
     */
    public Item findItem(int id) {
        if (details == null) return null;
        for (Item item : details) {
            if (item.id == id) return item;
        }
        return null;
    }

    @Override
    public boolean isComplete() {
        return complete;
    }

    @Override
    public BigDecimal getTotal() {
        return total;
    }

}
