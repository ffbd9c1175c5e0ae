package ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex;

import com.google.gson.annotations.SerializedName;

/**
 * One part of an address, e.g. kind "street" or "house".
 */
public final class YaComponents {

    @SerializedName("kind")
    public String kind;

    @SerializedName("name")
    public String name;

}
