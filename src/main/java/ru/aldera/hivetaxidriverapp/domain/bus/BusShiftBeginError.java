package ru.aldera.hivetaxidriverapp.domain.bus;

import com.google.gson.JsonElement;

/**
 * Event for a refused shift begin; data holds the server's details as JSON.
 */
public final class BusShiftBeginError {

    public final String message;
    public final JsonElement data;

    public BusShiftBeginError(String message, JsonElement data) {
        this.message = message;
        this.data = data;
    }
}
