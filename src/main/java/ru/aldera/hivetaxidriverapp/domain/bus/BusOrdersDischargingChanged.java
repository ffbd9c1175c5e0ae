package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted after a reply to Orders.discharging.
 */
public final class BusOrdersDischargingChanged {
    public BusOrdersDischargingChanged() { }
}
