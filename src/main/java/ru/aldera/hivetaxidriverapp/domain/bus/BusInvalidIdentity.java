package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted after the server rejected the stored identity and the account was cleared.
 */
public final class BusInvalidIdentity {
    public BusInvalidIdentity() { }
}
