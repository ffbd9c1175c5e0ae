package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when the server logged the driver out and the socket was closed.
 */
public final class BusOnLogOut {
    public BusOnLogOut() { }
}
