/*
 * Tells the server that the driver will reach an order late, sending the order id and the expected
 * delay in minutes through "Order.lateArrival". No local order state is checked or changed before
 * sending. When the reply carries no error, handle posts a BusOrderLateArrival event; a failed
 * reply produces no event.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderLateArrival;

public final class WSOrderLateArrival extends WSMessage {

    public static void request(long orderId, long minutes) {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(orderId, minutes));
    }

    @Override
    public void handle() {
        super.handle();
        if (error == null)
            App.instance.getAppComponent().getHiveBus().post(new BusOrderLateArrival());
    }

    private static final class Request extends WSRequest {

        @Override
        public Class getHandlerClass() {
            return WSOrderLateArrival.class;
        }

        private Request(long orderId, long minutes) {
            super("Order.lateArrival");
            params = new ParamsOrderLateArrival(orderId, minutes);
        }

        private static final class ParamsOrderLateArrival extends Params {

            @SerializedName("orderId") long orderId;
            /**
             * Sent under the key arrivalMinutes. The minutes value is passed through with no range
             * check here, so zero or negative values go out as given.
             */
            @SerializedName("arrivalMinutes") long arrivalMinutes;

            private ParamsOrderLateArrival(long orderId, long minutes) {
                this.orderId = orderId;
                this.arrivalMinutes = minutes;
            }
        }
    }
}
