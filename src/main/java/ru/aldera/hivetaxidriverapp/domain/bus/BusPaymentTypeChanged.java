package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when the payment type of an order changed.
 */
public final class BusPaymentTypeChanged {
    public BusPaymentTypeChanged() { }
}
