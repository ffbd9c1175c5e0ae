package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when the server accepted a QIWI wallet payment to the organization.
 */
public final class BusPaymentQiwiWalletToOrg {
    public BusPaymentQiwiWalletToOrg() { }
}
