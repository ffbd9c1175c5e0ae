package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted after the driver's balance in the session was updated.
 */
public final class BusDriverBalanceChanged {
    public BusDriverBalanceChanged() { }
}
