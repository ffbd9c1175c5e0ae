/*
 * Gson model of a cost modifier: a type string and an exact BigDecimal value.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public final class ModifierValue {

    @SerializedName("type")
    public String type;

    @SerializedName("value")
    public BigDecimal value;

}
