/*
 * Sends "Order.tryTake" for an order id. When the reply has no error, handle posts
 * BusOrderTryTake; a failed reply posts nothing. request sends without checking or changing local
 * order state. The private Request names this class in getHandlerClass, which is how the reply
 * reaches handle.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderTryTake;

public final class WSOrderTryTake extends WSMessage {

    public static void request(long id) {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(id));
    }

    @Override
    public void handle() {
        super.handle();
        // Subscribers only hear about success; this class posts no failure event.
        if (error == null)
            App.instance.getAppComponent().getHiveBus().post(new BusOrderTryTake());
    }

    private static final class Request extends WSRequest {

        @Override
        public Class getHandlerClass() {
            return WSOrderTryTake.class;
        }

        private Request(long id) {
            super("Order.tryTake");
            params = new ParamsOrderTryTake(id);
        }

        private static final class ParamsOrderTryTake extends Params {

            @SerializedName("id") final long id;

            private ParamsOrderTryTake(long id) {
                this.id = id;
            }
        }
    }
}
