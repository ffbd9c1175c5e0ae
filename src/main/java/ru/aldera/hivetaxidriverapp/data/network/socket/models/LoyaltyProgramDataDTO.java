package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * Loyalty program of an order; discount type is "fixed" or "percent".
 */
public final class LoyaltyProgramDataDTO {

    @SerializedName("discount")
    public ModifierValue discount;

}
