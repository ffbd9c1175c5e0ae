package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOfferDecline;

/**
 * Declines an order offer by its string id via "Order.offer.decline". Local state changes only
 * after a reply with no error. handle then clears the current order, resets ownerId to null and
 * posts BusOrderOfferDecline. An error reply leaves the current order and ownerId untouched and
 * posts no event.
 */
public final class WSOrderOfferDecline extends WSMessage {

    public static void request(String offerId) {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(offerId));
    }

    @Override
    public void handle() {
        super.handle();

        if (error == null) {
            // The clearing and the reset both happen before the event is posted, so the state is
            // already updated when the event goes out.
            App.instance.getAppComponent().getDriverData().lock.clearCurrentOrder();
            App.instance.getAppComponent().getDriverData().ownerId = null;
            App.instance.getAppComponent().getHiveBus().post(new BusOrderOfferDecline());
        }
    }

    private static final class Request extends WSRequest {

        @Override
        public Class getHandlerClass() {
            return WSOrderOfferDecline.class;
        }

        private Request(String offerId) {
            super("Order.offer.decline");
            params = new ParamsOrderOfferDecline(offerId);
        }

        private static final class ParamsOrderOfferDecline extends Params {

            @SerializedName("offerId") String offerId;

            private ParamsOrderOfferDecline(String offerId) {
                this.offerId = offerId;
            }
        }
    }

}
