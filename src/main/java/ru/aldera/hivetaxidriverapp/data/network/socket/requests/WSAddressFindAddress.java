/*
 * Sends a free-text address search, scoped to a fare and a map position, over the web socket and
 * posts the found addresses on the app bus. request wraps its three arguments in
 * ParamsAddressFindAddress, and Request names this class as the reply's handler. handle forwards
 * the deserialized result list unchanged.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Position;
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindAddress;

public final class WSAddressFindAddress extends WSMessage {
    @SerializedName("result")
    private List<WS_Address> result;

    public static void request(String query, long fareId, WS_Position position) {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(
                new Request(query, fareId, position)
        );
    }

    @Override
    public void handle() {
        super.handle();
        // The list is posted without checking error, so on a failed call subscribers receive
        // whatever result holds, which may be null.
        List<WS_Address> finalResultList = result;
        App.instance.getAppComponent().getHiveBus().post(new BusAddressFindAddress(finalResultList));
    }

    private static final class Request extends WSRequest {
        private Request(String query, long fareId, WS_Position position) {
            super("Address.findAddress");
            params = new ParamsAddressFindAddress(query, fareId, position);
        }

        @Override
        public Class getHandlerClass() {
            return WSAddressFindAddress.class;
        }

        /**
         * SerializedName fixes the JSON keys query, fareId and position, so renaming the Java
         * fields does not change what the server receives.
         */
        private static final class ParamsAddressFindAddress extends Params {
            @SerializedName("query")
            final String query;
            @SerializedName("fareId")
            final long fareId;
            @SerializedName("position")
            final WS_Position position;

            private ParamsAddressFindAddress(String query, long fareId, WS_Position position) {
                this.query = query;
                this.fareId = fareId;
                this.position = position;
            }
        }
    }
}
