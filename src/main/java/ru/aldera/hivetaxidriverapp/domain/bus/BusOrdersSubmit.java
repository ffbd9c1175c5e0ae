package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted after a reply to Orders.submit (free ride order).
 */
public final class BusOrdersSubmit {
    public BusOrdersSubmit() { }
}
