/*
 * Asks the server to connect a call between the driver and a client, identified by a contact id
 * and an order id, over the web socket. request sends both ids as parameters, and Request names
 * this class as the reply handler. handle posts BusConnectWithClientSuccess only when the reply
 * has no error.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectWithClientSuccess;

public final class WSConnectWithClient extends WSMessage {
    public WSConnectWithClient() {
        super();
    }

    public static void request(final long contactId, final long orderId) {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(contactId,
                orderId));
    }

    @Override
    public void handle() {
        super.handle();
        // A failure posts nothing, so subscribers learn only about success.
        if (error == null) {
            App.instance.getAppComponent().getHiveBus().post(new BusConnectWithClientSuccess());
        }
    }

    private static final class Request extends WSRequest {
        private Request(final long contactId, final long orderId) {
            super("CTI.call.connectClient");
            params = new ParamsConnectWithClient(contactId, orderId);
        }

        @Override
        public Class getHandlerClass() {
            return WSConnectWithClient.class;
        }

        /**
         * Both ids are sent as JSON numbers under contactId and orderId.
         */
        private static final class ParamsConnectWithClient extends Params {
            @SerializedName("contactId")
            final long contactId;
            @SerializedName("orderId")
            final long orderId;

            private ParamsConnectWithClient(long contactId, long orderId) {
                this.contactId = contactId;
                this.orderId = orderId;
            }
        }
    }
}
