package ru.aldera.hivetaxidriverapp.domain.bus;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError;

/**
 * Event with the outcome of Order.editRoute; error is null on success.
 */
public final class BusOrderEditRoute {

    public final ServerError error;

    public BusOrderEditRoute(ServerError error) {
        this.error = error;
    }
}
