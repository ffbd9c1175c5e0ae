/*
 * Sends an "Order.tryApply" request with an order id. handle only calls the base WSMessage
 * handling and posts no bus event, so the outcome is not broadcast from this class whatever the
 * error field holds. The reply reaches handle because the private Request names WSOrderTryApply in
 * getHandlerClass.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;

public final class WSOrderTryApply extends WSMessage {

    public static void request(long id) {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(id));
    }

    @Override
    public void handle() {
        super.handle();
    }

    private static final class Request extends WSRequest {

        @Override
        public Class getHandlerClass() {
            return WSOrderTryApply.class;
        }

        private Request(long id) {
            super("Order.tryApply");
            params = new ParamsOrderTryApply(id);
        }

        private static final class ParamsOrderTryApply extends Params {

            /**
             * Sent under the key id.
             */
            @SerializedName("id") final long id;

            private ParamsOrderTryApply(long id) {
                this.id = id;
            }
        }
    }

}
