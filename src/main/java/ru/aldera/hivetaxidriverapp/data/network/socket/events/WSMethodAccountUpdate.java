package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAccountGetBalance;

/**
 * The driver's account changed on the server. The balance is read again; its reply stores it and
 * posts BusDriverBalanceChanged.
 */
public final class WSMethodAccountUpdate extends WSMessage {

    @Override
    public void handle() {
        super.handle();
        WSAccountGetBalance.request();
    }
}
