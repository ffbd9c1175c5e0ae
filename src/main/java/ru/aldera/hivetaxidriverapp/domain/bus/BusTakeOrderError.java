package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Event with the server's message that an order could not be taken.
 */
public final class BusTakeOrderError {

    public final String message;

    public BusTakeOrderError(String message) {
        this.message = message;
    }
}
