package ru.aldera.hivetaxidriverapp.data.network.socket.requests;

/**
 * Marks the requests of the handshake, which are sent before the connection is READY instead of
 * being queued.
 */
public interface WSSessionAuthType {
}
