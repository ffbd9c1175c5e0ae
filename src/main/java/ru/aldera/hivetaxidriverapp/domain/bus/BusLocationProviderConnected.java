package ru.aldera.hivetaxidriverapp.domain.bus;

import android.location.Location;

/**
 * Event posted when the location provider connected, with its last location or null.
 */
public final class BusLocationProviderConnected {

    public final Location location;

    public BusLocationProviderConnected(Location location) {
        this.location = location;
    }
}
