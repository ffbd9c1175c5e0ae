package ru.aldera.hivetaxidriverapp.domain.bus;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError;

/**
 * Event with the outcome of Session.auth; error is null on success.
 */
public final class BusFValidatePin {

    public final ServerError error;

    public BusFValidatePin(ServerError error) {
        this.error = error;
    }
}
