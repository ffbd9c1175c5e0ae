package ru.aldera.hivetaxidriverapp.data.network.rest.hive;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The registration number masks the server knows.
 */
public final class HelperRegNum {

    @SerializedName("error")
    public HRError error;

    @SerializedName("result")
    public List<RegNumMask> result;

}
