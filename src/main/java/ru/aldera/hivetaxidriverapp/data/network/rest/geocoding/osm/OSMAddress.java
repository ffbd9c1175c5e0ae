package ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.osm;

import com.google.gson.annotations.SerializedName;

/**
 * The address parts of a Nominatim reverse geocoding answer.
 */
public final class OSMAddress {

    @SerializedName("bus_stop")
    public String busStop;

    @SerializedName("alias")
    public String alias;

    @SerializedName("house_number")
    public String house;

    @SerializedName("road")
    public String street;

}
