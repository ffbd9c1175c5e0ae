/*
 * Bus event asking to show one order, identified by its id and its order list type.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

public final class BusWishShowOrder {

    public final long orderId;
    public final int orderType;

    public BusWishShowOrder(long orderId, int orderType) {
        this.orderId = orderId;
        this.orderType = orderType;
    }
}
