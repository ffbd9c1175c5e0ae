/*
 * Wraps a waiting time in seconds as an ISO-8601 duration, so 90 becomes "PT90S".
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

public final class WS_TimeDto {

    @SerializedName("waiting")
    public String wait;

    public WS_TimeDto(int time) {
        wait = "PT" + time + "S";
    }

}
