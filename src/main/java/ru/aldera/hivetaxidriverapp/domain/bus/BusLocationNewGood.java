/*
 * Bus event that carries an Android Location to its subscribers.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

import android.location.Location;

public final class BusLocationNewGood {
    public final Location location;

    public BusLocationNewGood(Location location) {
        this.location = location;
    }
}
