package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when a new location was too inaccurate to use.
 */
public final class BusLocationNewBad {
    public BusLocationNewBad() { }
}
