/*
 * Gson maps Nominatim reverse geocoding JSON here: structured address parts plus one full address
 * string.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.osm;

import com.google.gson.annotations.SerializedName;

/**
 * A Nominatim reverse geocoding answer.
 */
public final class SubmitOSMReversGeocode {

    @SerializedName("address")
    public OSMAddress address;

    @SerializedName("display_name")
    public String displayName;

}
