/*
 * Fetches the taxi stand list over the web socket: request() sends a "TaxiStands.get" request with
 * no params set, and the reply is parsed into this class. On success the stands in result are
 * posted on the app bus as BusGotStandsList for subscribers.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TaxiStand;
import ru.aldera.hivetaxidriverapp.domain.bus.BusGotStandsList;

public final class WSStandsGet extends WSMessage {

    @SerializedName("result")
    ArrayList<WS_TaxiStand> result;

    public static void request() {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request());
    }

    @Override
    public void handle() {
        super.handle();
        // Only a reply without an error is posted; an error reply posts nothing to the bus.
        if(error==null)
            App.instance.getAppComponent().getHiveBus().post(new BusGotStandsList(result));
    }

    private static final class Request extends WSRequest {

        @Override
        public Class getHandlerClass() {
            return WSStandsGet.class;
        }

        private Request() {
            super("TaxiStands.get");
        }
    }
}
