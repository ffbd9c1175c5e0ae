/*
 * Fetches fleet news articles, up to a caller-given limit, over the web socket and posts either
 * the article list or the error message on the app bus. request sends limit as the only parameter,
 * and Request names this class as the reply handler.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Article;
import ru.aldera.hivetaxidriverapp.domain.bus.BusErrorWSCarFleetNews;
import ru.aldera.hivetaxidriverapp.domain.bus.BusWSCarFleetNews;

public final class WSCarFleetNews extends WSMessage {
    @SerializedName("result")
    ArrayList<WS_Article> result;

    public WSCarFleetNews() {
        super();
    }

    public static void request(int limit) {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(limit));
    }

    @Override
    public void handle() {
        // Here the bus post comes before super.handle(), so subscribers run before the base
        // handling. Each reply posts exactly one of the two events.
        if (error != null) {
            App.instance.getAppComponent().getHiveBus().post(new BusErrorWSCarFleetNews(error.message));
        } else {
            App.instance.getAppComponent().getHiveBus().post(new BusWSCarFleetNews(result));
        }
        super.handle();
    }

    private static final class Request extends WSRequest {
        private Request(int limit) {
            super("CarFleetNews.getArticles");
            params = new Request.ParamsCarFleetNews(limit);
        }

        @Override
        public Class getHandlerClass() {
            return WSCarFleetNews.class;
        }

        /**
         * limit is sent as given; no range is checked here.
         */
        private static final class ParamsCarFleetNews extends Params {
            @SerializedName("limit")
            final int limit;

            private ParamsCarFleetNews(int limit) {
                this.limit = limit;
            }
        }
    }
}
