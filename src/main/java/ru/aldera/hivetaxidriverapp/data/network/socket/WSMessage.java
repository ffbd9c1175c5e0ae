/*
 * Base class for messages decoded from the WebSocket. Gson fills id and error, and handle() turns
 * a server error into bus events before a subclass does its own work. Subclasses call
 * super.handle() first and then usually check error themselves, because this method never throws
 * or stops them. Known error codes map to specific bus events, a few codes are dropped silently,
 * and any other code is logged and posted as a BusServerError.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError;
import ru.aldera.hivetaxidriverapp.domain.bus.BusRestartWsSession;
import ru.aldera.hivetaxidriverapp.domain.bus.BusRouteCannotBeCalculated;
import ru.aldera.hivetaxidriverapp.domain.bus.BusServerError;
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftBeginError;
import ru.aldera.hivetaxidriverapp.domain.bus.BusTakeOrderError;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.util.ErrorLogger;

public abstract class WSMessage {

    /**
     * Request id from the JSON "id" member; it stays 0 when the member is absent.
     */
    @SerializedName("id") public int id;
    @SerializedName("error") public ServerError error;

    public void handle() {
        HiveBus bus = App.instance.getAppComponent().getHiveBus();
        ApiProvider apiProvider = App.instance.getAppComponent().getApiProvider();

        // A message without an error member skips the whole switch, so successful messages post
        // nothing here.
        if (error != null) {
            switch (error.code) {
                case -40923: {
                    // For this code the event is posted only when error.data is present; otherwise
                    // the error is dropped without logging.
                    if (error.data != null) {
                        bus.post(new BusShiftBeginError(error.message, error.data));
                    }
                    break;
                }

                case -32599: {
                    bus.post(new BusTakeOrderError(error.message));
                    break;
                }

                // Codes -10010, -40925, -100504 and -41107 are swallowed: unlike the default
                // branch, nothing is logged or posted for them.
                case -10010: {
                    break;
                }

                case -40925: {
                    break;
                }

                case -40501: {
                    bus.post(new BusRouteCannotBeCalculated(error.message));
                    break;
                }

                case -100504: {
                    break;
                }

                case -40919: {
                    bus.post(new BusRestartWsSession());
                    break;
                }

                case -41107: {
                    break;
                }

                case -32601: {
                    apiProvider.getWebSocket().reconnect(true);
                    // no break: after reconnecting the error is also reported as a server error
                }

                default: {
                    ErrorLogger.log(error);
                    bus.post(new BusServerError(error));
                }
            }
        }
    }
}
