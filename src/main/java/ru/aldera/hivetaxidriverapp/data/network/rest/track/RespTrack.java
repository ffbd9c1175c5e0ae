package ru.aldera.hivetaxidriverapp.data.network.rest.track;

/**
 * Reply of the track upload; nothing of it is read.
 */
public final class RespTrack {
}
