/*
 * Outgoing WebSocket request that Gson serializes. Each instance takes a fresh id from WSConnector
 * when it is built. It carries a method name, an optional version that the one-argument
 * constructor leaves null, and optional params.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket;

import com.google.gson.annotations.SerializedName;

public class WSRequest {

    @SerializedName("id") public final int id = WSConnector.getNextRequestId();
    @SerializedName("method") final String method;
    @SerializedName("version") final String version;
    @SerializedName("params") public Params params;

    public WSRequest(String method) {
        this.method = method;
        version = null;
    }

    public WSRequest(String method, String version) {
        this.method = method;
        this.version = version;
    }

    public Class getHandlerClass() {
        return WSMessage.class;
    }

    public static class Params {

    }
}
