// Stand-in for the maker's tariff library com.aldera.lib.tariff (not served), written from its callers in the app.
package com.aldera.lib.tariff;

/** What the tariff's included amounts still leave free for the ride. */
public final class Inclusion {
    private final long freeTime;

    Inclusion(long freeTime) {
        this.freeTime = freeTime;
    }

    /** Included ride time not used yet, in milliseconds; 0 once it has run out or without any. */
    public long getFreeTime() {
        return freeTime;
    }
}
