package ru.aldera.hivetaxidriverapp.data.network.rest.hive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The fleets a driver can register with.
 */
public final class DriverAppRestApi {

    @SerializedName("error")
    public HRError error;

    @SerializedName("result")
    public List<ItemDriverAppRestApi> result;

}
