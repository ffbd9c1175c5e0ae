package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when a mock location was detected.
 */
public final class BusLocationFake {
    public BusLocationFake() { }
}
