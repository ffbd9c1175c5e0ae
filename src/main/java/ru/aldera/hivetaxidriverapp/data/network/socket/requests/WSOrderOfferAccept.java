package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOfferAccepted;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOfferError;

/**
 * Accepts an order offer identified by a string offer id via "Order.offer.accept". handle clears
 * the current order in the driver data for every reply, whether it succeeded or failed. It then
 * posts BusOrderOfferAccepted when error is null, or BusOrderOfferError otherwise.
 */
public final class WSOrderOfferAccept extends WSMessage {

    public static void request(String offerId) {
        App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(offerId));
    }

    @Override
    public void handle() {
        super.handle();
        // This runs before the branch, so even a rejected acceptance leaves no current order;
        // subscribers to either event can rely on that.
        App.instance.getAppComponent().getDriverData().lock.clearCurrentOrder();
        if (error == null)
            App.instance.getAppComponent().getHiveBus().post(new BusOrderOfferAccepted());
        else
            App.instance.getAppComponent().getHiveBus().post(new BusOrderOfferError());
    }

    private static final class Request extends WSRequest {

        @Override
        public Class getHandlerClass() {
            return WSOrderOfferAccept.class;
        }

        private Request(String offerId) {
            super("Order.offer.accept");
            params = new OrderOfferAcceptParams(offerId);
        }

        private static final class OrderOfferAcceptParams extends Params {
            /**
             * Offers are identified by a string, unlike the long order ids the other requests
             * send.
             */
            @SerializedName("offerId") final String offerId;

            private OrderOfferAcceptParams(String offerId) {
                this.offerId = offerId;
            }
        }
    }
}
