package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A car of the driver's department. callSign is not sent per car: it is copied from the
 * department after auth.
 */
public final class WS_Car {

    @SerializedName("id")
    public long id;

    @SerializedName("callSign")
    public String callSign;

    @SerializedName("brandName")
    public String brandName;

    @SerializedName("modelName")
    public String modelName;

    @SerializedName("regnum")
    public String regnum;

    @SerializedName("optionList")
    public List<WS_CarOption> optionList;

}
