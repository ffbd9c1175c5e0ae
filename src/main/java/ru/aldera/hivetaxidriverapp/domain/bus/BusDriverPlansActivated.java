package ru.aldera.hivetaxidriverapp.domain.bus;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ActivationInfo;

/**
 * Event with the driver plan the server activated.
 */
public final class BusDriverPlansActivated {

    public final WS_ActivationInfo ws_activationInfo;

    public BusDriverPlansActivated(WS_ActivationInfo ws_activationInfo) {
        this.ws_activationInfo = ws_activationInfo;
    }
}
