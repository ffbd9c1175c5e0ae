package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Event with a message to show in a popup.
 */
public final class BusUpdPopupMessage {

    public final String message;

    public BusUpdPopupMessage(String message) {
        this.message = message;
    }
}
