package ru.aldera.hivetaxidriverapp.data.network.rest.hive;

import com.google.gson.annotations.SerializedName;

/**
 * The error of a driver REST reply. code is text, e.g. "-40833".
 */
public final class HRError {

    @SerializedName("code")
    public String code;

    @SerializedName("message")
    public String message;

}
