package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted on each tick of the ride monitor timer.
 */
public final class BusUPDSeconds {
    public BusUPDSeconds() { }
}
