package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSessionAuthTime;

/**
 * The server greets a new connection; the handshake starts here with Session.time, whose reply
 * sends Session.auth.
 */
public final class WSMethodOnConnect extends WSMessage {

    @Override
    public void handle() {
        super.handle();
        WSSessionAuthTime.request();
    }
}
