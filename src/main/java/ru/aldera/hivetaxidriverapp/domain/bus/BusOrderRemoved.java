package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Event for a removed order; it also says whether a decline was requested and carries the
 * order list type.
 */
public final class BusOrderRemoved {

    public final long orderId;
    public final boolean declineRequested;
    public final int orderType;

    public BusOrderRemoved(long orderId, boolean declineRequested, int orderType) {
        this.orderId = orderId;
        this.declineRequested = declineRequested;
        this.orderType = orderType;
    }
}
