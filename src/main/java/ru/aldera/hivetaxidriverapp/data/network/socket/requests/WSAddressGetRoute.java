/*
 * Requests a route through a list of GPS points over the web socket and posts the route parts on
 * the app bus. request keeps the points in a static field before sending, and handle reads that
 * field when the reply arrives. The check in handle therefore sees the points of the latest call.
 * Request asks for method version 1.0.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.GpsPosition;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_RoutePartInfo;
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultWSAddressGetRoute;

public final class WSAddressGetRoute extends WSMessage {
    @SerializedName("result")
    public List<WS_RoutePartInfo> result;
    /**
     * This field is shared by all instances. Each request call overwrites it, and handle only
     * reads it and never clears it.
     */
    private static List<GpsPosition> gpsPositions;

    public WSAddressGetRoute() {
        super();
    }

    public static synchronized void request(List<GpsPosition> points) {
        gpsPositions = points;
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(points));
    }

    @Override
    public void handle() {
        super.handle();
        // Nothing is posted on error, or when fewer than two points were sent, for example a
        // single point.
        if (error == null && gpsPositions != null && gpsPositions.size() >= 2) {
            App.instance.getAppComponent().getHiveBus().post(new BusResultWSAddressGetRoute(result));
        }
    }

    private static final class Request extends WSRequest {
        private Request(List<GpsPosition> points) {
            super("Address.getRoute", "1.0");
            params = new ParamsAddressGetRoute(points);
        }

        @Override
        public Class getHandlerClass() {
            return WSAddressGetRoute.class;
        }

        private static final class ParamsAddressGetRoute extends Params {
            @SerializedName("points")
            final List<GpsPosition> points;

            private ParamsAddressGetRoute(List<GpsPosition> points) {
                this.points = points;
            }
        }
    }
}
