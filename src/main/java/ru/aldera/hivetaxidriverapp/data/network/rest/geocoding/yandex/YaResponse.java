/*
 * Holds GeoObjectCollection, the level between the answer root and its hits.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex;

import com.google.gson.annotations.SerializedName;

public final class YaResponse {

    @SerializedName("GeoObjectCollection")
    public YaGeoObjectCollection geoObjectCollection;

}
