package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when the server accepted the driver declining an order.
 */
public final class BusOrderDecline {
    public BusOrderDecline() { }
}
