package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when the time of a preorder changed.
 */
public final class BusPreorderTimeChanged {
    public BusPreorderTimeChanged() { }
}
