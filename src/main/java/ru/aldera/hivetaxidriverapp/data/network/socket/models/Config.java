package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * One server setting of Session.configs. Only the value key that matches the setting's type is
 * present; the others stay null.
 */
public final class Config {

    @SerializedName("name")
    public String name;

    @SerializedName("numberValue")
    public Double numberValue;

    @SerializedName("stringValue")
    public String stringValue;

    @SerializedName("booleanValue")
    public Boolean booleanValue;

    @SerializedName("dateValue")
    public String dateValue;

}
