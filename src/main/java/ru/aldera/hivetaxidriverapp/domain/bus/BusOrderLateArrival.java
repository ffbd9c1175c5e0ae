package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when the server accepted the driver's late arrival notice.
 */
public final class BusOrderLateArrival {
    public BusOrderLateArrival() { }
}
