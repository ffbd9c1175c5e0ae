/*
 * Starts a driver shift over the web socket: request() builds a "Shift.begin" request whose params
 * hold the selected car id, and sends it. The reply arrives as this message type, and handle()
 * adds nothing to the base handling. ShiftBeginErrorData maps a cause and comment pair through
 * Gson.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;

public final class WSShiftBegin extends WSMessage {

    public static void request() {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request());
    }

    @Override
    public void handle() {
        super.handle();
    }

    private static final class Request extends WSRequest {

        @Override
        public Class getHandlerClass() {
            return WSShiftBegin.class;
        }

        private Request() {
            super("Shift.begin");
            this.params = new ParamsShiftBegin();
        }

        private static final class ParamsShiftBegin extends Params {

            /**
             * The car id is read from driver data once, when the Request constructor builds these
             * params, so a later car change does not alter a request already built.
             */
            @SerializedName("carId")
            public final long carId = App.instance.getAppComponent().getDriverData().selectedCarId;
        }
    }

    public static final class ShiftBeginErrorData {

        @SerializedName("cause")
        public final String cause;

        @SerializedName("comment")
        public final String comment;

        public ShiftBeginErrorData(String cause, String comment) {
            this.cause = cause;
            this.comment = comment;
        }
    }
}
