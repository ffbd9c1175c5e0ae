/*
 * Removes the driver from a taxi stand: request() sends a "TaxiStands.unregister" request that
 * carries no params and no stand id, and the reply gets only the base handling of this class.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;

public final class WSStandsUnregister extends WSMessage {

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
            return WSStandsUnregister.class;
        }

        private Request() {
            super("TaxiStands.unregister");
        }
    }
}
