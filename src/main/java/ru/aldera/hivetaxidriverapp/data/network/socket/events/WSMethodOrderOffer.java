/*
 * Handles an order offer. The offered order is merged into driver state as type 3 and stamped with
 * the offer id, its remaining lifetime and the time it was received. Its id is recorded as ownerId
 * in driver data, and the offer is announced with BusOrderOffer. Base error handling runs first
 * but does not stop the offer from being processed.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.events;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.OrderState;
import ru.aldera.hivetaxidriverapp.data.network.socket.WSMessage;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Order;
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOffer;
import ru.aldera.hivetaxidriverapp.util.TimeUtils;

public final class WSMethodOrderOffer extends WSMessage {

    @SerializedName("params") Params params;

    @Override
    public void handle() {
        super.handle();

        WS_Order wsOrder = params.order;

        DriverState driverState = App.instance.getAppComponent().getDriverData();
        // When updateFromOrder returns null, nothing is stored and no event is posted.
        OrderState order = driverState.lock.updateFromOrder(wsOrder, 3);
        if (order == null) {
            return;
        }

        order.offerId = params.offerId;
        // The lifetime is the ttl timestamp minus the current time. For example, a ttl 15000 ms
        // ahead gives 15000, and a ttl already past gives a negative value, which is stored as it
        // is.
        order.offerTtlMillis = TimeUtils.parseDateTime(params.ttl).getMillis() - TimeUtils.getCurrentTimeMillis();
        order.offerReceivedAt = TimeUtils.getCurrentTimeMillis();

        App.instance.getAppComponent().getDriverData().ownerId = order.orderId;

        BusOrderOffer event = new BusOrderOffer(order.orderId);
        App.instance.getAppComponent().getHiveBus().post(event);
    }

    final static class Params {
        @SerializedName("order") WS_Order order;
        @SerializedName("offerId") String offerId;
        @SerializedName("ttl") String ttl;
    }
}
