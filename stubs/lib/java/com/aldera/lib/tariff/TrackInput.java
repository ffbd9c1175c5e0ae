// Stand-in for the maker's tariff library com.aldera.lib.tariff (not served), written from its callers in the app.
package com.aldera.lib.tariff;

/**
 * One input the taximeter was fed, sent to the server with the ride (Order.reestimate,
 * Order.complete) so that it can price the same ride. Distances in metres, times in milliseconds.
 */
public final class TrackInput {
    public static final String KIND_TRACK = "track";
    public static final String KIND_IDLE = "idle";

    /** "track" for trackDistanceAndTime, "idle" for trackIdle. */
    public final String kind;
    /** The zone the input was priced in. */
    public final long geolocationId;
    public final long totalTime;
    /** Distance offered for charging, and distance actually driven. */
    public final long distance;
    public final long actualDistance;
    /** Time offered for charging (the idle time for "idle"), and time actually passed. */
    public final long time;
    public final long actualTime;

    TrackInput(String kind, long geolocationId, long totalTime, long distance, long actualDistance,
               long time, long actualTime) {
        this.kind = kind;
        this.geolocationId = geolocationId;
        this.totalTime = totalTime;
        this.distance = distance;
        this.actualDistance = actualDistance;
        this.time = time;
        this.actualTime = actualTime;
    }
}
