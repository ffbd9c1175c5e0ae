package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when the driver's shift started or is open.
 */
public final class BusShiftStarted {
    public BusShiftStarted() { }
}
