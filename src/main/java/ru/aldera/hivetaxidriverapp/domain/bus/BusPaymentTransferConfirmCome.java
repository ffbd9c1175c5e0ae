package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when the server confirmed a money transfer.
 */
public final class BusPaymentTransferConfirmCome {
    public BusPaymentTransferConfirmCome() { }
}
