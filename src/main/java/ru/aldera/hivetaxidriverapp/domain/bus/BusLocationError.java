package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when the location provider reported an error.
 */
public final class BusLocationError {
    public BusLocationError() { }
}
