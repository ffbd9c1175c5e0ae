package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when the session cannot go on (no auth request could be sent, or no initial config came).
 */
public final class BusErrorFatal {
    public BusErrorFatal() { }
}
