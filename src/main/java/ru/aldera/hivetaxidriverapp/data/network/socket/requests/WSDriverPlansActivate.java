/*
 * Activates a driver plan, given its id as a string, over the web socket and posts the server's
 * string result on the app bus. request sends the id under driverPlanId, and Request names this
 * class as the reply handler.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansActivate;

public final class WSDriverPlansActivate extends WSMessage {
    @SerializedName("result")
    String result;

    public WSDriverPlansActivate() {
        super();
    }

    public static void request(String driverPlanId) {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(driverPlanId));
    }

    @Override
    public void handle() {
        super.handle();
        // The result string is forwarded as received, without checks. On error nothing is posted.
        if (error == null) {
            App.instance.getAppComponent().getHiveBus().post(new BusDriverPlansActivate(result));
        }
    }

    private static final class Request extends WSRequest {
        private Request(String driverPlanId) {
            super("DriverPlans.activate");
            params = new Request.ParamsDriverPlansActivate(driverPlanId);
        }

        @Override
        public Class getHandlerClass() {
            return WSDriverPlansActivate.class;
        }

        /**
         * The plan id is kept as a string and sent unchanged.
         */
        private static final class ParamsDriverPlansActivate extends Params {
            @SerializedName("driverPlanId")
            final String driverPlanId;

            private ParamsDriverPlansActivate(String driverPlanId) {
                this.driverPlanId = driverPlanId;
            }
        }
    }
}
