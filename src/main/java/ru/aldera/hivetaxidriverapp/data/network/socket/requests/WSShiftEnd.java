/*
 * Ends the driver's shift: request() sends a "Shift.end" request with an empty Params object
 * through the app's web socket, and the reply is handled as this message type with only the base
 * handling.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;

public final class WSShiftEnd extends WSMessage {

    public static void request() {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request());
    }

    @Override
    public void handle() {
        super.handle();
    }

    private static final class Request extends WSRequest {

        @Override
        public Class getHandlerClass() {
            return WSShiftEnd.class;
        }

        private Request() {
            super("Shift.end");
            this.params = new Params();
        }
    }
}
