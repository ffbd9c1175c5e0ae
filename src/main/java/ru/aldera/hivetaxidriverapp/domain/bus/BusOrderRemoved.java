package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Event for a removed order; it also says whether a finish was requested and carries a channel
 * code.
 */
public final class BusOrderRemoved {

    public final long orderId;
    public final boolean finishRequested;
    public final int channel;

    public BusOrderRemoved(long orderId, boolean finishRequested, int channel) {
        this.orderId = orderId;
        this.finishRequested = finishRequested;
        this.channel = channel;
    }
}
