/*
 * Loads the list of client tariffs with an "Orders.getTariffs" request that takes no parameters.
 * handle forwards the deserialized list in a BusOrdersGetTariffs event.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersGetTariffs;

public final class WSOrdersGetTariffs extends WSMessage {

    public static void request() {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request());
    }

    /**
     * Filled by Gson from the reply's result key.
     */
    @SerializedName("result") List<WS_ClientTariff> result;

    @Override
    public void handle() {
        super.handle();
        // The check is on result, not on error: a reply without a result list posts nothing, while
        // an empty list is still posted.
        if (result == null) return;
        App.instance.getAppComponent().getHiveBus().post(new BusOrdersGetTariffs(result));
    }

    private static final class Request extends WSRequest {

        @Override
        public Class getHandlerClass() {
            return WSOrdersGetTariffs.class;
        }

        private Request() {
            super("Orders.getTariffs");
        }
    }

}
