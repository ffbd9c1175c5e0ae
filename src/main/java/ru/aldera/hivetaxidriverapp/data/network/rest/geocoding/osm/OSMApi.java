/*
 * Retrofit reverse-geocoding call that sends latitude and longitude as query parameters to
 * /reverse, asking for JSON.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.osm;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OSMApi {
    @GET("/reverse?format=json")
    Call<SubmitOSMReversGeocode> getReversGeocodingOSM(@Query("lat") double latitude, @Query("lon") double longitude);
}
