/*
 * Fetches the driver's active plan over the web socket, stores it in the shared driver data and
 * posts it on the app bus. Request sets no params of its own.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ActivationInfoOption;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansGetActive;

public final class WSDriverPlansGetActive extends WSMessage {
    @SerializedName("result")
    WS_ActivationInfoOption result;

    public WSDriverPlansGetActive() {
        super();
    }

    public static void request() {
        // When driverPlansMode in driver data is -1, the request is skipped entirely, so no reply
        // and no bus event follow.
        if (App.instance.getAppComponent().getDriverData().driverPlansMode == -1) return;
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request());
    }

    @Override
    public void handle() {
        super.handle();
        if (error == null) {
            // The plan is stored before the post, so subscribers that read driver data see the
            // plan they are told about.
            App.instance.getAppComponent().getDriverData().activationInfo = result.plan;
            App.instance.getAppComponent().getHiveBus().post(new BusDriverPlansGetActive(result.plan));
        }
    }

    private static final class Request extends WSRequest {
        private Request() {
            super("DriverPlans.getActive");
        }

        @Override
        public Class getHandlerClass() {
            return WSDriverPlansGetActive.class;
        }
    }
}
