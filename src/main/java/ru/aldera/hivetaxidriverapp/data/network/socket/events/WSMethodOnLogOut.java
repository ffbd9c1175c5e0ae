/*
 * Handles a logout from the server: whether or not an error came, it resets the stand id, closes
 * the WebSocket and posts BusOnLogOut; the message text is not read.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOnLogOut;

public class WSMethodOnLogOut extends WSMessage {

    @SerializedName("params") OnLogOut params;

    @Override
    public void handle() {
        super.handle();

        // Same -1 marker that the shift-ended handler sets and the orders handler tests before
        // requesting tariffs.
        App.instance.getAppComponent().getDriverData().standId = -1;
        App.instance.getAppComponent().getApiProvider().getWebSocket().close();
        App.instance.getAppComponent().getHiveBus().post(new BusOnLogOut());
    }

    private static final class OnLogOut {
        @SerializedName("message") String message;
    }
}
