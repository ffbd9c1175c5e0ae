package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Event asking to show the order list of the given type.
 */
public final class BusWishShowOrderList {

    public final int orderType;

    public BusWishShowOrderList(int orderType) {
        this.orderType = orderType;
    }
}
