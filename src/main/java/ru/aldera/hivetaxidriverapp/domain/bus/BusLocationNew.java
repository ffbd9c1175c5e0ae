package ru.aldera.hivetaxidriverapp.domain.bus;

import android.location.Location;

/**
 * Event with a new location; null when none is known.
 */
public final class BusLocationNew {

    public final Location location;

    public BusLocationNew(Location location) {
        this.location = location;
    }
}
