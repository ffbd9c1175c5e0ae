/*
 * Fetches the tariffs the taximeter should use for an order via "Order.tariff.forTaximeter"
 * version "2.0". request returns the id of the sent request. handle compares the reply's id with
 * each local OrderState's index to find which orders receive the result. Each matching order gets
 * the ordinary tariff, the contractor tariff marked isContr, and the useContinuation flag.
 * Afterwards, geometry is requested for each tariff that is present.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.address.OrderState;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSRequest;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffDTO;

public final class WSOrderTariffForTaximeter extends WSMessage {

    /**
     * Returns the id of the request that sendRequest produced; handle later compares that id with
     * OrderState.index.
     */
    public static int request(long orderId) {
        return App.instance.getAppComponent().getApiProvider().getWebSocket().sendRequest(new Request(orderId)).id;
    }

    @SerializedName("result") public TariffResult result;

    @Override
    public void handle() {
        super.handle();

        if (error != null)
            return;

        WS_TariffDTO ordinary = result.ordinary;
        WS_TariffDTO contractor = result.contractor;
        // This is the reply's id. Only orders whose index equals it are updated below.
        int id = this.id;
        Boolean displayContractor = result.displayContractor;

        // Every matching order is updated. If none match, the tariffs are not stored, but geometry
        // is still requested below.
        for (OrderState o : App.instance.getAppComponent().getDriverData().lock.getAllOrders()) {
            if (o.index == id) {
                // The same contractor object is assigned to every matching order, so marking it
                // isContr covers all of them.
                if (contractor != null)
                    contractor.isContr = true;
                o.tariffDto = ordinary;
                o.partnerTariff = contractor;
                // A reply without displayContractor counts as false.
                o.useContinuation = displayContractor != null ? displayContractor : false;
            }
        }

        if (ordinary != null)
            App.instance.getAppComponent().getDriverData().analytics.requestGeometry(ordinary.id);
        if (contractor != null)
            App.instance.getAppComponent().getDriverData().analytics.requestGeometry(contractor.id);
    }

    private static final class Request extends WSRequest {

        @Override
        public Class getHandlerClass() {
            return WSOrderTariffForTaximeter.class;
        }

        private Request(long orderId) {
            super("Order.tariff.forTaximeter", "2.0");
            params = new ParamsOrderTariffForTaximeter(orderId);
        }

        private static final class ParamsOrderTariffForTaximeter extends Params {

            @SerializedName("orderId") final long orderId;

            private ParamsOrderTariffForTaximeter(long orderId) {
                this.orderId = orderId;
            }
        }
    }

    /**
     * Gson fills this from the reply's result object; a field stays null when its key is absent
     * from the reply.
     */
    private static final class TariffResult {

        @SerializedName("ordinary") WS_TariffDTO ordinary;
        @SerializedName("contractor") WS_TariffDTO contractor;
        @SerializedName("trackingPolicy") String trackingPolicy;
        @SerializedName("displayContractor") Boolean displayContractor;

    }
}
