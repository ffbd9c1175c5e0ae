/*
 * Turns order discharging on or off on the server via the web socket and signals the app bus when
 * a reply arrives. request sends the flag under the key set, and Request names this class as the
 * reply handler.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersDischargingChanged;

public final class WSMethodOrdersDischarging extends WSMessage {
    public WSMethodOrdersDischarging() {
    }

    public static void request(boolean set) {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(set));
    }

    @Override
    public void handle() {
        super.handle();
        // Every reply posts this event, errors included. The event carries no data about the new
        // state or the outcome.
        App.instance.getAppComponent().getHiveBus().post(new BusOrdersDischargingChanged());
    }

    private static final class Request extends WSRequest {
        private Request(boolean set) {
            super("Orders.discharging");
            params = new ParamsMethodOrdersDischarging(set);
        }

        @Override
        public Class getHandlerClass() {
            return WSMethodOrdersDischarging.class;
        }

        private static class ParamsMethodOrdersDischarging extends WSRequest.Params {
            @SerializedName("set")
            boolean set;

            private ParamsMethodOrdersDischarging(boolean set) {
                this.set = set;
            }
        }
    }
}
