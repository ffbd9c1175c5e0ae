/*
 * Asks the server to decline an order by id via "Order.decline". Before sending, request sets
 * declineRequested on the matching local OrderState. If the order isn't held locally the flag is
 * skipped, but the request is sent either way. On a reply with no error, handle posts a
 * BusOrderDecline event; an error reply posts nothing.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.address.OrderState;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderDecline;

public final class WSOrderDecline extends WSMessage {

    public static void request(long id) {
        OrderState order = App.instance.getAppComponent().getDriverData().lock.findOrderById(id);
        // The flag is set before any reply arrives, and handle does not reset it when the server
        // answers with an error.
        if (order != null) order.declineRequested = true;

        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(id));
    }

    @Override
    public void handle() {
        super.handle();
        if (error == null)
            App.instance.getAppComponent().getHiveBus().post(new BusOrderDecline());
    }

    private static final class Request extends WSRequest {

        @Override
        public Class getHandlerClass() {
            return WSOrderDecline.class;
        }

        private Request(long id) {
            super("Order.decline");
            params = new ParamsOrderDecline(id);
        }

        private static final class ParamsOrderDecline extends Params {

            @SerializedName("id") final long id;

            private ParamsOrderDecline(long id) {
                this.id = id;
            }
        }
    }
}
