package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Event with the new status of an order after a status request; null status when the reply names none.
 */
public final class BusUpdateOrderStatusResult {

    public final Integer orderStatus;
    public final long orderId;

    public BusUpdateOrderStatusResult(Integer orderStatus, long orderId) {
        this.orderStatus = orderStatus;
        this.orderId = orderId;
    }
}
