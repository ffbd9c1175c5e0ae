/*
 * Stand-in for the unserved library com.tonyodev.fetch:fetch (download manager): the callback that
 * Fetch calls on the main thread each time a download's state or progress changes.
 */
package com.tonyodev.fetch.listener;

public interface FetchListener {

    /**
     * @param id              the id enqueue returned
     * @param status          one of Fetch.STATUS_*
     * @param progress        0..100; 0 while the server has not announced the size
     * @param downloadedBytes bytes written so far
     * @param totalBytes      the size the server announced, or -1
     * @param error           Fetch.NO_ERROR, the HTTP status of a failed response, or Fetch.ERROR_*
     */
    void onUpdate(long id, int status, int progress, long downloadedBytes, long totalBytes, int error);
}
