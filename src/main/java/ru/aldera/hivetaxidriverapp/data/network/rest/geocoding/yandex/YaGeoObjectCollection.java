/*
 * Holds the geocoder hits in featureMember; an absent key leaves the list null under Gson.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class YaGeoObjectCollection {

    @SerializedName("featureMember")
    public List<YaGeoObjectBase> featureMember;

}
