/*
 * Asks the server for the driver's account balance over the web socket. When the reply arrives, it
 * stores the balance in the shared driver data and announces the change on the app bus. request
 * sends a Request with empty Params, and getHandlerClass names this class as the handler for the
 * reply.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverBalanceChanged;

public final class WSAccountGetBalance extends WSMessage {
    @SerializedName("result")
    BigDecimal result;

    public WSAccountGetBalance() {
        super();
    }

    public static void request() {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request());
    }

    @Override
    public void handle() {
        super.handle();
        // A reply without a result leaves the stored balance untouched and posts nothing.
        if (result == null) {
            return;
        }
        // The balance is stored before the post, so subscribers that read driver data see the new
        // value.
        App.instance.getAppComponent().getDriverData().balance = result;
        App.instance.getAppComponent().getHiveBus().post(new BusDriverBalanceChanged());
    }

    private static final class Request extends WSRequest {
        private Request() {
            super("Account.getBalance");
            params = new Params();
        }

        @Override
        public Class getHandlerClass() {
            return WSAccountGetBalance.class;
        }
    }
}
