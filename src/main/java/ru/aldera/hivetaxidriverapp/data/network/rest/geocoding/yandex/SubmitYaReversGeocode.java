/*
 * Root of the Yandex answer; address parts sit under response, GeoObjectCollection and
 * featureMember.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex;

import com.google.gson.annotations.SerializedName;

/**
 * A Yandex geocoder answer.
 */
public final class SubmitYaReversGeocode {

    @SerializedName("response")
    public YaResponse response;

}
