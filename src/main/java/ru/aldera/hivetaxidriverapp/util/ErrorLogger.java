package ru.aldera.hivetaxidriverapp.util;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.ServerError;

/**
 * Keeps the latest server errors of this run for the debug screen, newest first.
 */
public final class ErrorLogger {
    private static final int MAX_ERRORS = 100;
    private static final ArrayList<ServerError> errors = new ArrayList<>();

    public static synchronized void log(ServerError error) {
        errors.add(0, error);
        if (errors.size() > MAX_ERRORS) errors.remove(errors.size() - 1);
    }

    public static synchronized List<ServerError> getErrors() {
        return new ArrayList<>(errors);
    }
}
