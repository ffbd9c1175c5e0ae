package ru.aldera.hivetaxidriverapp.taximeter.tariff;

/**
 * A stored fix of the ride track: time (ms) and position.
 */
public final class GpsSample {
    public final long time;
    public final double latitude;
    public final double longitude;

    public GpsSample(long time, double latitude, double longitude) {
        this.time = time;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
