/*
 * Fetches the account details of the driver's organization and publishes them on the app bus.
 * request sends Payment.getCredentials. handle runs the base handling first, then posts a
 * BusPaymentCredentialsCome that wraps the Payments result.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentCredentialsCome;

/** Запросить реквизиты организации водителя
 * наподобие {"method":"Payment.getCredentials","params":{}}
 */
public final class WSPaymentGetCredentials extends WSMessage {

	@SerializedName("result") public Payments result;

    public static void request() {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new WSPaymentGetCredentials.Request());
    }

    @Override
    public void handle() {

        super.handle();
        // A reply without a result posts nothing, so subscribers hear only about successful
        // fetches and get no event to wait on after a failure.
        if (result == null) {
            return;
        }
        App.instance.getAppComponent().getHiveBus().post(new BusPaymentCredentialsCome(result));
    }

    private static final class Request extends WSRequest {
        private Request() {
            super("Payment.getCredentials");
            // The call needs no fields of its own, so the plain base Params is used.
            params = new WSRequest.Params();
        }

        @Override
        public Class getHandlerClass() {
            return WSPaymentGetCredentials.class;
        }
    }

    /**
     Реквизиты счёта организации
     */
    public final static class Payments {
        /** accountType: тип счёта */
        @SerializedName("accountType") public String accountType;
        /** orgId: ID организации */
        @SerializedName("orgId") public long orgId;
        /** values: значения параметров счёта */
        @SerializedName("values") public ArrayList<String> values;
    }
}
