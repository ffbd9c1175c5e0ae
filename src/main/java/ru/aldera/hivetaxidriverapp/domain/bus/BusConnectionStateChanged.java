package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Event posted when the socket connection state changes; ready is true once the session is authorized.
 */
public final class BusConnectionStateChanged {

    public final boolean ready;

    public BusConnectionStateChanged(boolean ready) {
        this.ready = ready;
    }
}
