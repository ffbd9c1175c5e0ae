package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when an order of the driver was changed by the server.
 */
public final class BusOrderWasChanged {
    public BusOrderWasChanged() { }
}
