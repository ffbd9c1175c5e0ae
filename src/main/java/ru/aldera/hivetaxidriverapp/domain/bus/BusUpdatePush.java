package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when the stored push list changed.
 */
public final class BusUpdatePush {
    public BusUpdatePush() { }
}
