package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when the server reported the active driver plan deactivated.
 */
public final class BusDriverPlansDeactivated {
    public BusDriverPlansDeactivated() { }
}
