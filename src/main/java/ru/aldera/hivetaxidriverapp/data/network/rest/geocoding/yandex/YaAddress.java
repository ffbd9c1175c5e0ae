/*
 * Address of one geocoder hit, split into kind and name components.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class YaAddress {

    @SerializedName("Components")
    public List<YaComponents> yaComponents;

}
