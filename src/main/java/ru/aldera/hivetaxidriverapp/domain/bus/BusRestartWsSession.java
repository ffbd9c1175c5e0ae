package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when the server asks to start the socket session again.
 */
public final class BusRestartWsSession {
    public BusRestartWsSession() { }
}
