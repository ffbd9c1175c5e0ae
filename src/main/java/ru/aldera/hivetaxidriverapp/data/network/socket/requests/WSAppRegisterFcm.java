/*
 * Registers a push token with the server over the web socket and, once the server accepts it,
 * saves it in the session store. request remembers the token in a static field and sends it under
 * the key token. handle reads that field when the reply arrives.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;

public final class WSAppRegisterFcm extends WSMessage {
    private static String tokenBase;

    public WSAppRegisterFcm() {
        super();
    }

    public static void request(final String token) {
        tokenBase = token;
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(token));
    }

    @Override
    public void handle() {
        super.handle();
        // On error the pending token stays in tokenBase and the session store is not touched. On
        // success the token is saved and then cleared.
        if (error == null) {
            App.instance.getAppComponent().getSessionStore().setThisToken(tokenBase);
            tokenBase = null;
        }
    }

    private static final class Request extends WSRequest {
        private Request(String token) {
            super("App.registerFcm");
            params = new ParamsAppRegisterFcm(token);
        }

        @Override
        public Class getHandlerClass() {
            return WSAppRegisterFcm.class;
        }

        private static final class ParamsAppRegisterFcm extends Params {
            @SerializedName("token")
            final String token;

            private ParamsAppRegisterFcm(String token) {
                this.token = token;
            }
        }
    }
}
