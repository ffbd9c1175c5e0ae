package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when a push says the news changed.
 */
public final class BusUpdateNews {
    public BusUpdateNews() { }
}
