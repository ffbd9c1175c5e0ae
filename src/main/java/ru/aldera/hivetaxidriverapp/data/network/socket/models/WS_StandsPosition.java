/*
 * Mutable queue state that updObject overwrites from a newer reply and reset clears, so one
 * instance can be kept and refreshed.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * The driver's place in a taxi stand queue. An id of -1 means the driver stands in no queue.
 */
public final class WS_StandsPosition {

    /**
     * The initializer runs under Gson's no-arg construction, so a missing id key still reads -1.
     */
    @SerializedName("id")
    private long id = -1;

    @SerializedName("name")
    private String name;

    @SerializedName("position")
    private int position;

    @SerializedName("queueSize")
    private int queueSize;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public int getQueueSize() {
        return queueSize;
    }

    /**
     * Null means no queue: it resets rather than copying.
     */
    public void updObject(WS_StandsPosition other) {
        if (other == null) {
            reset();
            return;
        }
        id = other.id;
        name = other.name;
        position = other.position;
        queueSize = other.queueSize;
    }

    /**
     * Matches a fresh object's values.
     */
    public void reset() {
        id = -1;
        name = null;
        position = 0;
        queueSize = 0;
    }

}
