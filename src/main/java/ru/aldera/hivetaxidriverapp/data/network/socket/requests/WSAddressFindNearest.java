/*
 * Looks up the addresses nearest to a latitude and longitude over the web socket and posts them on
 * the app bus together with a message id. request returns the id of the sent request, so a caller
 * can pick out its own answer among events posted on the same bus. Request carries lat and lon and
 * names this class as the reply handler.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindNearest;

public final class WSAddressFindNearest extends WSMessage {
    @SerializedName("result")
    List<WS_Address> result;

    public WSAddressFindNearest() {
        super();
    }

    public static int request(double lat, double lon) {
        WSRequest requestModel = App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest
                (new Request(lat, lon));
        return requestModel.id;
    }

    @Override
    public void handle() {
        super.handle();
        List<WS_Address> finalResultList = result;
        // The id posted is the message's own id, which subscribers can compare with the value
        // request returned. The result is posted even when error is set.
        App.instance.getAppComponent().getHiveBus().post(new BusAddressFindNearest(finalResultList, id));
    }

    private static final class Request extends WSRequest {
        private Request(double lat, double lon) {
            super("Address.findNearest");
            params = new ParamsAddressFindNearest(lat, lon);
        }

        @Override
        public Class getHandlerClass() {
            return WSAddressFindNearest.class;
        }

        private static final class ParamsAddressFindNearest extends Params {
            @SerializedName("lat")
            final double lat;
            @SerializedName("lon")
            final double lon;

            private ParamsAddressFindNearest(double lat, double lon) {
                this.lat = lat;
                this.lon = lon;
            }
        }
    }
}
