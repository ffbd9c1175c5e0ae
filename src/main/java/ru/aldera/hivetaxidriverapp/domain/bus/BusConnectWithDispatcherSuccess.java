package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when the server accepted the request to connect the driver with the dispatcher by phone.
 */
public final class BusConnectWithDispatcherSuccess {
    public BusConnectWithDispatcherSuccess() { }
}
