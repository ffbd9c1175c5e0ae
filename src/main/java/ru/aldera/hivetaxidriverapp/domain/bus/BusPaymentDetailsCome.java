/*
 * Bus event carrying a WS_Order for subscribers that show its payment details.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Order;

public final class BusPaymentDetailsCome {

    public final WS_Order order;

    public BusPaymentDetailsCome(WS_Order order) {
        this.order = order;
    }
}
