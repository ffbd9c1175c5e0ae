package ru.aldera.hivetaxidriverapp.data.network.socket.models;

/**
 * The driven route sent with Order.reestimate and Order.complete; the requests leave it unset.
 */
public final class WS_RouteDto {
}
