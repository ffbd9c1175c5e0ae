package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when the server accepted the driver's acceptance of an offer.
 */
public final class BusOrderOfferAccepted {
    public BusOrderOfferAccepted() { }
}
