/*
 * Retrofit reverse-geocoding call; the coordinates string goes in the geocode query, with JSON
 * format and house kind fixed.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.geocoding.yandex;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YaApi {
    @GET("/1.x/?format=json&kind=house")
    Call<SubmitYaReversGeocode> getReversGeocodingYa(@Query("geocode") String coordinates);

}
