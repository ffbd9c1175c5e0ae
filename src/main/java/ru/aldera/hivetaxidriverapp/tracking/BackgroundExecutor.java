/*
 * One cached thread pool, created once when the class loads, runs background work for the tracking
 * code.
 */
package ru.aldera.hivetaxidriverapp.tracking;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BackgroundExecutor {
    private static final ExecutorService executor =
            Executors.newCachedThreadPool();
    public static ExecutorService getExecutor() {
        return executor;
    }
}
