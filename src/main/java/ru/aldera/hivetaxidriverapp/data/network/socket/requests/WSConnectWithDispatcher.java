/*
 * Asks the server to connect a call between the driver and a dispatcher, identified by a contact
 * id, over the web socket. request sends the id under contactId, and Request names this class as
 * the reply handler.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectWithDispatcherSuccess;

public final class WSConnectWithDispatcher extends WSMessage {
    public WSConnectWithDispatcher() {
        super();
    }

    public static void request(final long contactId) {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(contactId));
    }

    @Override
    public void handle() {
        super.handle();
        // Only an error-free reply posts BusConnectWithDispatcherSuccess. An error posts nothing,
        // so subscribers never hear of a failure from this class.
        if (error == null) {
            App.instance.getAppComponent().getHiveBus().post(new BusConnectWithDispatcherSuccess());
        }
    }

    private static final class Request extends WSRequest {
        private Request(final long contactId) {
            super("CTI.call.connectDispatcher");
            params = new ParamsConnectWithDispatcher(contactId);
        }

        @Override
        public Class getHandlerClass() {
            return WSConnectWithDispatcher.class;
        }

        /**
         * The single parameter is the contact id; unlike the client call, no order id is sent.
         */
        private static final class ParamsConnectWithDispatcher extends Params {
            @SerializedName("contactId")
            final long contactId;

            private ParamsConnectWithDispatcher(long contactId) {
                this.contactId = contactId;
            }
        }
    }
}
