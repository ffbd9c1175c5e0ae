/*
 * Loads tariff zone geometry over the web socket: request(tariffId) sends a "Tariff.getGeometry"
 * request carrying the tariff id, and the reply is parsed into this class. When the reply has no
 * error, its result list goes to the analytics object in driver data through loadPolygons.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_GeometryRequestResult;

public final class WSTariffGetGeometry extends WSMessage {

    @SerializedName("result")
    public List<WS_GeometryRequestResult> result;

    public static void request(long tariffId) {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(tariffId));
    }

    @Override
    public void handle() {
        super.handle();
        // On an error reply loadPolygons is not called, so analytics keeps whatever polygons it
        // already had.
        if(error==null){
            App.instance.getAppComponent().getDriverData().analytics.loadPolygons(result);
        }
    }

    private static final class Request extends WSRequest {

        @Override
        public Class getHandlerClass() {
            return WSTariffGetGeometry.class;
        }

        private Request(long tariffId) {
            // This request also passes a second argument, "1.0", to the base constructor.
            super("Tariff.getGeometry", "1.0");
            this.params = new ParamsTariffGetGeometry(tariffId);
        }

        static final class ParamsTariffGetGeometry extends Params {

            @SerializedName("tariffId")
            final long tariffId;

            private ParamsTariffGetGeometry(long tariffId) {
                this.tariffId = tariffId;
            }
        }
    }
}
