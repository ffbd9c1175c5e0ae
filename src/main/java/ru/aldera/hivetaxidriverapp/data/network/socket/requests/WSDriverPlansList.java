/*
 * Fetches the list of available driver plans over the web socket and posts it on the app bus.
 * request sends a Request without params. On error, handle reports the failure to Firebase
 * Crashlytics instead of posting, so subscribers hear only of success.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_DriverPlanInfo;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansList;

public final class WSDriverPlansList extends WSMessage {
    @SerializedName("result")
    List<WS_DriverPlanInfo> result;

    public WSDriverPlansList() {
        super();
    }

    public static void request() {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request());
    }

    @Override
    public void handle() {
        super.handle();
        if (error != null) {
            Gson gson=new Gson();
            // The error is serialized to JSON and wrapped in a RuntimeException. That exception is
            // recorded, not thrown, so handling continues normally.
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("errorWSDriverPlansList = " + gson.toJson(error)));
        } else {
            App.instance.getAppComponent().getHiveBus().post(new BusDriverPlansList(result));
        }
    }

    private static final class Request extends WSRequest {
        private Request() {
            super("DriverPlans.getList");
        }

        @Override
        public Class getHandlerClass() {
            return WSDriverPlansList.class;
        }
    }
}
