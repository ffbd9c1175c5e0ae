package ru.aldera.hivetaxidriverapp.domain.bus;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_OrderReestimate;

/**
 * Event with the reestimated cost of an order.
 */
public final class BusOrderReestimate {

    public final WS_OrderReestimate wsOrderReestimate;

    public BusOrderReestimate(WS_OrderReestimate wsOrderReestimate) {
        this.wsOrderReestimate = wsOrderReestimate;
    }
}
