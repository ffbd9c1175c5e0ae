/*
 * Stand-in for the unserved library com.tonyodev.fetch:fetch (download manager): downloads each
 * enqueued file over HTTP(S) with HttpURLConnection on a background thread into the given folder,
 * and reports queueing, progress, completion (STATUS_DONE = 903) and failure to the listeners of
 * each open instance on the main thread. Downloads are shared by all instances of a process;
 * listeners belong to the instance they were added to and are dropped by release().
 */
package com.tonyodev.fetch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.tonyodev.fetch.listener.FetchListener;
import com.tonyodev.fetch.request.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs downloads one at a time, in enqueue order, on a single shared worker thread, and keeps them
 * in memory only, so nothing survives the process. Each download posts QUEUED, then DOWNLOADING at
 * most once per onUpdateInterval, then DONE or ERROR. A response outside 200 to 299 ends with
 * ERROR and that HTTP code as the error. The Wi-Fi rule is taken from the settings when enqueue
 * runs and checked once, when the download starts. removeAll interrupts the running download,
 * which then deletes its partial file.
 */
public final class Fetch {

    public static final int STATUS_QUEUED = 900;
    public static final int STATUS_DOWNLOADING = 901;
    public static final int STATUS_DONE = 903;
    public static final int STATUS_ERROR = 904;

    public static final int NETWORK_ALL = 200;
    public static final int NETWORK_WIFI = 201;

    public static final int ENQUEUE_ERROR_ID = -1;

    public static final int NO_ERROR = 0;
    public static final int ERROR_IO = -1;
    public static final int ERROR_NO_NETWORK = -2;

    private static final String TAG = "Fetch";

    private static volatile int allowedNetwork = NETWORK_ALL;
    private static volatile boolean loggingEnabled = false;
    private static volatile long onUpdateInterval = 2000L;

    private static final AtomicLong nextId = new AtomicLong(1);
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final Map<Long, Future<?>> downloads = new ConcurrentHashMap<>();
    private static final List<Fetch> openInstances = new CopyOnWriteArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean released = false;

    private Fetch(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Fetch newInstance(Context context) {
        final Fetch fetch = new Fetch(context);
        openInstances.add(fetch);
        return fetch;
    }

    /**
     * Starts the download in the background and returns its id, or ENQUEUE_ERROR_ID when this
     * instance is released or the request is missing.
     */
    public long enqueue(Request request) {
        if (released || request == null) return ENQUEUE_ERROR_ID;
        final long id = nextId.getAndIncrement();
        final boolean wifiOnly = allowedNetwork == NETWORK_WIFI;
        // The id is in the map before the task can finish and remove it.
        synchronized (downloads) {
            downloads.put(id, worker.submit(() -> download(id, request, wifiOnly)));
        }
        return id;
    }

    public void addFetchListener(FetchListener listener) {
        if (!released && listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /** Cancels every download that has not finished; a partly written file is deleted. */
    public void removeAll() {
        synchronized (downloads) {
            for (Future<?> download : downloads.values()) download.cancel(true);
            downloads.clear();
        }
    }

    /** This instance reports nothing more and accepts no new downloads. */
    public void release() {
        released = true;
        listeners.clear();
        openInstances.remove(this);
    }

    private void download(long id, Request request, boolean wifiOnly) {
        final File file = new File(request.getFilePath());
        long downloaded = 0;
        long total = -1;
        HttpURLConnection connection = null;
        try {
            report(id, STATUS_QUEUED, 0, 0, -1, NO_ERROR);
            if (wifiOnly && !isOnWifi()) {
                report(id, STATUS_ERROR, 0, 0, -1, ERROR_NO_NETWORK);
                return;
            }
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            final int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                log("HTTP " + code + " for " + request.getUrl());
                report(id, STATUS_ERROR, 0, 0, -1, code);
                return;
            }
            total = connection.getContentLengthLong();
            final File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                final byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (Thread.currentThread().isInterrupted()) throw new InterruptedException();
                    out.write(buffer, 0, read);
                    downloaded += read;
                    final long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= onUpdateInterval) {
                        lastReport = now;
                        report(id, STATUS_DOWNLOADING, progress(downloaded, total), downloaded, total, NO_ERROR);
                    }
                }
            }
            log("Downloaded " + downloaded + " bytes to " + file);
            report(id, STATUS_DONE, 100, downloaded, total < 0 ? downloaded : total, NO_ERROR);
        } catch (InterruptedException e) {
            file.delete();
            log("Removed download " + id);
        } catch (IOException e) {
            file.delete();
            log("Download " + id + " failed: " + e);
            report(id, STATUS_ERROR, progress(downloaded, total), downloaded, total, ERROR_IO);
        } finally {
            if (connection != null) connection.disconnect();
            synchronized (downloads) {
                downloads.remove(id);
            }
        }
    }

    private static int progress(long downloaded, long total) {
        return total > 0 ? (int) (downloaded * 100 / total) : 0;
    }

    /** Delivered on the main thread to the listeners of every instance open at that moment. */
    private static void report(long id, int status, int progress, long downloadedBytes, long totalBytes, int error) {
        mainHandler.post(() -> {
            final List<FetchListener> targets = new ArrayList<>();
            for (Fetch fetch : openInstances) targets.addAll(fetch.listeners);
            for (FetchListener listener : targets)
                listener.onUpdate(id, status, progress, downloadedBytes, totalBytes, error);
        });
    }

    private boolean isOnWifi() {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static void log(String message) {
        if (loggingEnabled) Log.d(TAG, message);
    }

    /** Settings shared by all instances; they take effect with apply(). */
    public static final class Settings {

        private int allowedNetwork = Fetch.allowedNetwork;
        private boolean loggingEnabled = Fetch.loggingEnabled;
        private long onUpdateInterval = Fetch.onUpdateInterval;

        public Settings(Context context) {
        }

        public Settings setAllowedNetwork(int network) {
            if (network != NETWORK_ALL && network != NETWORK_WIFI)
                throw new IllegalArgumentException("Unknown network type " + network);
            this.allowedNetwork = network;
            return this;
        }

        public Settings enableLogging(boolean enabled) {
            this.loggingEnabled = enabled;
            return this;
        }

        public Settings setOnUpdateInterval(long intervalMs) {
            if (intervalMs < 0) throw new IllegalArgumentException("intervalMs < 0");
            this.onUpdateInterval = intervalMs;
            return this;
        }

        public void apply() {
            Fetch.allowedNetwork = allowedNetwork;
            Fetch.loggingEnabled = loggingEnabled;
            Fetch.onUpdateInterval = onUpdateInterval;
        }
    }
}
