/*
 * Holds a message status code; null when the reply omits status.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

public final class WS_MessageState {

    @SerializedName("status")
    public Integer status;

}
