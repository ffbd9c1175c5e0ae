/*
 * Marks an order as underway by sending "Order.underway" with its id. On success, handle posts a
 * BusUpdateOrderStatusResult built with a null status and id 0L rather than the order's id, the
 * same event WSOrderArrived posts. On error, nothing is posted. No local order state is read or
 * written.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrderStatusResult;

public final class WSOrderUnderway extends WSMessage {

    public static void request(long id) {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(id));
    }

    @Override
    public void handle() {
        super.handle();
        // The event doesn't say which order changed, so a subscriber can't learn the order's id
        // from it.
        if (error == null)
            App.instance.getAppComponent().getHiveBus().post(new BusUpdateOrderStatusResult(null, 0L));
    }

    private static final class Request extends WSRequest {

        @Override
        public Class getHandlerClass() {
            return WSOrderUnderway.class;
        }

        private Request(long id) {
            super("Order.underway");
            params = new ParamsOrderUnderway(id);
        }

        private static final class ParamsOrderUnderway extends Params {

            @SerializedName("id") final long id;

            private ParamsOrderUnderway(long id) {
                this.id = id;
            }
        }
    }
}
