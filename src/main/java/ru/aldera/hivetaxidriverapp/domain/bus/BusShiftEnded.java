package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when the driver's shift ended or no shift is open.
 */
public final class BusShiftEnded {
    public BusShiftEnded() { }
}
