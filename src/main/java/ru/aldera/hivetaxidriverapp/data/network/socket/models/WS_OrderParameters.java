/*
 * Gson fills the parameters of an order from a socket message; money sits in BigDecimal cost while
 * bonus and correction amounts are Float.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * Order parameters. Boxed fields are null when the key is absent.
 */
public final class WS_OrderParameters {

    @SerializedName("passengerIsComing")
    public Boolean passengerIsComing;

    @SerializedName("payWithBonuses")
    public Float payWithBonuses;

    @SerializedName("cost")
    public BigDecimal cost;

    @SerializedName("costCorrection")
    public Float costCorrection;

    /**
     * The server's check for the order; contractorCheck is a second check of the same shape.
     */
    @SerializedName("check")
    public WS_TariffCheck check;

    @SerializedName("contractorCheck")
    public WS_TariffCheck contractorCheck;

    /**
     * Tariff whose typeId tells fixed-cost orders apart.
     */
    @SerializedName("tariff")
    public WS_Tariff tariff;

    @SerializedName("comment")
    public String comment;

    @SerializedName("enabledSmsNotification")
    public Boolean enabledSmsNotification;

    @SerializedName("enabledVoiceNotification")
    public Boolean enabledVoiceNotification;

}
