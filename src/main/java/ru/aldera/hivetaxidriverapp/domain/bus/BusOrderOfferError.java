package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when accepting an offer failed.
 */
public final class BusOrderOfferError {
    public BusOrderOfferError() { }
}
