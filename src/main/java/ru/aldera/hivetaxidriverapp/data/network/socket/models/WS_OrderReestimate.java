package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reply of Order.reestimate: the sum to pay after bonuses, the bonuses used, the total and its
 * check lines.
 */
public final class WS_OrderReestimate {

    @SerializedName("toPay")
    public BigDecimal toPay;

    @SerializedName("usedBonuses")
    public BigDecimal usedBonuses;

    @SerializedName("total")
    public BigDecimal total;

    @SerializedName("check")
    public List<CheckItem> check;

    public static final class CheckItem {
        @SerializedName("title")
        public String title;

        @SerializedName("cost")
        public BigDecimal cost;
    }

}
