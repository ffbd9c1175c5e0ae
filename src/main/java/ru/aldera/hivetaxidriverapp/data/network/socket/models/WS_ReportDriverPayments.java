package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * A line of Report.payments. id is the order id for an order payment; acronym names the payment
 * kind, e.g. "payment.driver_buy_order"; dt is an ISO 8601 date and time.
 */
public final class WS_ReportDriverPayments {

    @SerializedName("id")
    public long id;

    @SerializedName("sum")
    public BigDecimal sum;

    @SerializedName("dt")
    public String dt;

    @SerializedName("acronym")
    public String acronym;

    @SerializedName("name")
    public String name;

}
