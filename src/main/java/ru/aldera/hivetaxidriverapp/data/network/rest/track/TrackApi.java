/*
 * Retrofit multipart upload of a track file to the collector script, sent with assembly id, device
 * id and order id as separate form parts.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.track;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface TrackApi {
    @Multipart
    @POST("/track_collector.php")
    Call<RespTrack> uploadTrack(@Part("assembly_id") String assembly_id,
                                @Part("device_id") String device_id,
                                @Part("order_id") long order_id,
                                @Part MultipartBody.Part file);
}
