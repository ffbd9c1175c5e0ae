package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when the server accepted the request to connect the driver with the client by phone.
 */
public final class BusConnectWithClientSuccess {
    public BusConnectWithClientSuccess() { }
}
