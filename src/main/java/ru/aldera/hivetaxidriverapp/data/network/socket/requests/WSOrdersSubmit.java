/*
 * Submits a new order: a tariff id, a list of option ids and a list of free-ride route points,
 * sent as "Orders.submit". handle posts BusOrdersSubmit for every reply without looking at error.
 * Subscribers are therefore notified of success and failure alike, and the event carries no data.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_FreeRideRoute;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersSubmit;

public final class WSOrdersSubmit extends WSMessage {

    public static void request(long tariffId, List<Long> options, List<WS_FreeRideRoute> route) {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(tariffId, options, route));
    }

    @Override
    public void handle() {
        super.handle();
        // This is posted even when error is set; anything that needs the outcome cannot get it
        // from this event.
        App.instance.getAppComponent().getHiveBus().post(new BusOrdersSubmit());
    }

    private static final class Request extends WSRequest {

        @Override
        public Class getHandlerClass() {
            return WSOrdersSubmit.class;
        }

        private Request(long tariffId, List<Long> options, List<WS_FreeRideRoute> route) {
            super("Orders.submit");
            params = new ParamsOrdersSubmit(tariffId, options, route);
        }

        private static final class ParamsOrdersSubmit extends Params {

            @SerializedName("tariffId") final long tariffId;
            /**
             * Both lists are assigned as passed and are serialized under the keys options and
             * route when the request is sent.
             */
            @SerializedName("options") final List<Long> options;
            @SerializedName("route") final List<WS_FreeRideRoute> route;

            private ParamsOrdersSubmit(long tariffId, List<Long> options, List<WS_FreeRideRoute> route) {
                this.tariffId = tariffId;
                this.options = options;
                this.route = route;
            }
        }
    }
}
