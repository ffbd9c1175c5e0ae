package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Event for an offer that expired.
 */
public final class BusOrderOfferExpired {

    public final String offerId;

    public BusOrderOfferExpired(String offerId) {
        this.offerId = offerId;
    }
}
