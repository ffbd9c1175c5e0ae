/*
 * Deactivates a driver plan activation, given its id, over the web socket. The reply only produces
 * a debug log line. request sends the id under activationId, and handle neither stores anything
 * nor posts on the app bus, so callers get no notice of the outcome from this class.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import timber.log.Timber;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;

public final class WSDriverPlansDeactivate extends WSMessage {
    public WSDriverPlansDeactivate() {
        super();
    }

    public static void request(String activationId) {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(activationId));
    }

    @Override
    public void handle() {
        super.handle();

        // On error a new Gson instance serializes the whole error object to JSON, so all of its
        // fields appear in the log under the WPlansTest tag.
        if (error != null) {
            Gson gson=new Gson();
            Timber.tag("WPlansTest").d("errorWSDriverPlansDeactivate = %s", gson.toJson(error));
        } else {
            Timber.tag("WPlansTest").d("WSDriverPlansDeactivate = ");
        }
    }

    private static final class Request extends WSRequest {
        private Request(String activationId) {
            super("DriverPlans.deactivate");
            params = new Request.ParamsDriverPlansDeactivate(activationId);
        }

        @Override
        public Class getHandlerClass() {
            return WSDriverPlansDeactivate.class;
        }

        private static final class ParamsDriverPlansDeactivate extends Params {
            @SerializedName("activationId")
            final String activationId;

            private ParamsDriverPlansDeactivate(String activationId) {
                this.activationId = activationId;
            }
        }
    }
}
