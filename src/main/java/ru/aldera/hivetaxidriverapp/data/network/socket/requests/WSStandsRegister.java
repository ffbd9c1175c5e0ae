/*
 * Registers the driver at a taxi stand: request(standId) sends a "TaxiStands.register" request
 * whose params carry the stand id, and the reply is handled by this class with only the base
 * handling.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;

public final class WSStandsRegister extends WSMessage {

    public static void request(long standId) {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(standId));
    }

    @Override
    public void handle() {
        super.handle();
    }

    private static final class Request extends WSRequest {

        @Override
        public Class getHandlerClass() {
            return WSStandsRegister.class;
        }

        private Request(long standId) {
            super("TaxiStands.register");
            this.params = new ParamsStandsRegister(standId);
        }

        private static final class ParamsStandsRegister extends Params {
            /**
             * The Java name differs from the wire name, so the annotation sets the JSON key;
             * standId 42 goes out as {"taxiStandId":42}.
             */
            @SerializedName("taxiStandId")
            final long standId;

            private ParamsStandsRegister(long standId) {
                this.standId = standId;
            }
        }
    }
}
