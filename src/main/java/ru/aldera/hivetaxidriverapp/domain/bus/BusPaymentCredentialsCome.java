package ru.aldera.hivetaxidriverapp.domain.bus;

import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentGetCredentials;

/**
 * Event with the payment credentials of the driver's account.
 */
public final class BusPaymentCredentialsCome {

    public final WSPaymentGetCredentials.Payments payments;

    public BusPaymentCredentialsCome(WSPaymentGetCredentials.Payments payments) {
        this.payments = payments;
    }
}
