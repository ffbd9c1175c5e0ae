package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when the server accepted the driver's try to take an order.
 */
public final class BusOrderTryTake {
    public BusOrderTryTake() { }
}
