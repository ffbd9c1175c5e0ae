package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when the stored push list was rebuilt.
 */
public final class BusRecreatePush {
    public BusRecreatePush() { }
}
