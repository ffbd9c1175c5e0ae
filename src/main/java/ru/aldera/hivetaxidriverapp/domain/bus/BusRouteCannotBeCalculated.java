package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Event with the server's message that a route cannot be calculated.
 */
public final class BusRouteCannotBeCalculated {

    public final String message;

    public BusRouteCannotBeCalculated(String message) {
        this.message = message;
    }
}
