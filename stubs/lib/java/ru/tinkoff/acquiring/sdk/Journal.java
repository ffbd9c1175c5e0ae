/*
 * Stand-in for the unserved library ru.tinkoff.acquiring (card acquiring SDK, a billing service): a plain
 * stand-in that lets the code run. It pays nothing and attaches no card: its forms answer
 * cancelled, and its card list and card removal work on the cards it holds in memory.
 * Journal switches the SDK's log output.
 */
package ru.tinkoff.acquiring.sdk;

import android.util.Log;

public final class Journal {

    private static volatile boolean debug = false;

    private Journal() {
    }

    public static void setDebug(boolean debug) {
        Journal.debug = debug;
    }

    static void log(String message) {
        if (debug) Log.d("Acquiring", message);
    }
}
