/*
 * Holds one GPS fix for the taximeter, or a marker point that carries a tariff switch or a station
 * marker instead of a position. Marker points keep latitude and longitude at 0, which distanceTo
 * reads as no distance, and pairs of points give distance, elapsed time and a speed check.
 */
package ru.aldera.hivetaxidriverapp.taximeter.tariff;

import android.location.Location;

public final class GpsPoint {
    public long time;
    public double latitude;
    public double longitude;
    float bearing;
    public float speed;
    float accuracy;
    public String provider;
    ClassicTariff tariff;
    public TripProgress progress;
    int stationMarker = 0;

    GpsPoint(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        bearing = location.getBearing();
        speed = location.getSpeed();
        accuracy = location.getAccuracy();
        provider = location.getProvider();
        time = location.getTime();
    }

    private float timeDiffSeconds(GpsPoint other) {
        return Math.abs((time - other.time) / 1000f);
    }

    private float speedTo(GpsPoint other) {
        return distanceTo(other) / timeDiffSeconds(other);
    }

    /** Haversine distance in meters; 0 when either point is at (0, 0). */
    float distanceTo(GpsPoint other) {
        // Exactly (0, 0) means no position, as on the tariff and marker points.
        if ((other.latitude == 0 && other.longitude == 0) ||
            latitude == 0 && longitude == 0) return 0;
        double lat1 = latitude * Math.PI / 180;
        double lat2 = other.latitude * Math.PI / 180;
        double lng1 = longitude * Math.PI / 180;
        double lng2 = other.longitude * Math.PI / 180;
        double d = Math.sin((lat2 - lat1) / 2);
        double e = Math.cos(lat1) * Math.cos(lat2) * Math.sin((lng1 - lng2) / 2) * Math.sin((lng1 - lng2) / 2);
        return (float) (Math.asin(Math.sqrt(d * d + e)) * 2 * 6372795);
    }

    /**
     * Flags speeds under 2 or over 36 m/s: 100 m in 10 s gives 10 and passes. Equal times give
     * Infinity, which is flagged, or NaN when the distance is also 0, which is not.
     */
    boolean isUnrealisticSpeed(GpsPoint other) {
        float speed = speedTo(other);
        return speed < 2 || speed > 36;
    }

    boolean hasState() {
        return tariff != null || stationMarker != 0;
    }

    long timeDeltaMillis(GpsPoint other) {
        return Math.abs(time - other.time);
    }

    /**
     * Only coordinates and time are copied; speed, bearing and accuracy stay 0.
     */
    GpsPoint(GpsSample sample) {
        latitude = sample.latitude;
        longitude = sample.longitude;
        this.time = sample.time;
    }

    GpsPoint(ClassicTariff tariff, long time) {
        this.tariff = tariff;
        this.time = time;
    }

    GpsPoint(long time, int stationMarker) {
        this.time = time;
        this.stationMarker = stationMarker;
    }
}
