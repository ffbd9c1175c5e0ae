package ru.aldera.hivetaxidriverapp.data.network.rest.hive;

import com.google.gson.annotations.SerializedName;

/**
 * A registration number mask: maskId is the numeric country code the mask belongs to.
 */
public final class RegNumMask {

    @SerializedName("maskId")
    public int maskId;

    @SerializedName("maskName")
    public String maskName;

}
