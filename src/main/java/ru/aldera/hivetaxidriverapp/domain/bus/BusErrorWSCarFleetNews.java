package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Event with the error message of a failed news request.
 */
public final class BusErrorWSCarFleetNews {

    public final String message;

    public BusErrorWSCarFleetNews(String message) {
        this.message = message;
    }
}
