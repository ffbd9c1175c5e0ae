/*
 * Sends a replacement list of route points for an order with "Order.editRoute" and reports the
 * outcome. request returns without sending when the order id is not among the locally held orders.
 * handle posts BusOrderEditRoute for every reply and passes the error field along. Subscribers can
 * therefore tell success (a null error) from failure.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.address.OrderState;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderEditRoute;

public final class WSOrderEditRoute extends WSMessage {

    public static void request(long orderId, List<WS_Address> points) {
        OrderState order = App.instance.getAppComponent().getDriverData().lock.findOrderById(orderId);
        // An unknown id is dropped silently: nothing is sent, so no BusOrderEditRoute event ever
        // follows for it.
        if (order == null) return;

        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(orderId, points));
    }

    @Override
    public void handle() {
        super.handle();
        App.instance.getAppComponent().getHiveBus().post(new BusOrderEditRoute(error));
    }

    private static final class Request extends WSRequest {

        @Override
        public Class getHandlerClass() {
            return WSOrderEditRoute.class;
        }

        private Request(long orderId, List<WS_Address> points) {
            super("Order.editRoute");
            params = new ParamsOrderEditRoute(orderId, points);
        }

        private static final class ParamsOrderEditRoute extends Params {

            /**
             * This request uses the key orderId, while several others in this package use id.
             */
            @SerializedName("orderId") final long orderId;
            /**
             * The caller's list is assigned directly and serialized under the key route when the
             * request is sent.
             */
            @SerializedName("route") final List<WS_Address> route;

            private ParamsOrderEditRoute(long orderId, List<WS_Address> route) {
                this.orderId = orderId;
                this.route = route;
            }
        }

    }

}
