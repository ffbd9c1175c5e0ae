package ru.aldera.hivetaxidriverapp.domain.bus;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError;

/**
 * Event with a server error to show to the driver.
 */
public final class BusServerError {

    public final ServerError serverError;

    public BusServerError(ServerError serverError) {
        this.serverError = serverError;
    }
}
