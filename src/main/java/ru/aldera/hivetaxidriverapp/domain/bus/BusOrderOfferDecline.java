package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when the server accepted the driver declining an offer.
 */
public final class BusOrderOfferDecline {
    public BusOrderOfferDecline() { }
}
