/*
 * Bus event carrying an int code for the location provider type to restart with.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

public final class BusLocationProviderRestart {
    public final int locationProviderType;

    public BusLocationProviderRestart(int locationProviderType) {
        this.locationProviderType = locationProviderType;
    }
}
