package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Event for an order whose passenger said they are coming.
 */
public final class BusPassengerIsComing {

    public final long orderId;

    public BusPassengerIsComing(long orderId) {
        this.orderId = orderId;
    }
}
