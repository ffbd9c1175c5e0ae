package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted after the location was sent to the server.
 */
public final class BusUPDWSSendLocation {
    public BusUPDWSSendLocation() { }
}
