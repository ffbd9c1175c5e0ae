// Stand-in for the maker's tariff library com.aldera.lib.tariff (not served), written from its callers in the app.
package com.aldera.lib.tariff;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The inputs that led to a taximeter state, oldest first. Immutable: each state extends its
 * predecessor's tracker by one input, so states that share a past share its inputs.
 */
public final class Tracker {
    static final Tracker EMPTY = new Tracker(null, null);

    private final Tracker previous;
    private final TrackInput last;

    private Tracker(Tracker previous, TrackInput last) {
        this.previous = previous;
        this.last = last;
    }

    Tracker add(TrackInput input) {
        return new Tracker(this, input);
    }

    public List<TrackInput> toList() {
        List<TrackInput> list = new ArrayList<>();
        for (Tracker t = this; t.last != null; t = t.previous) {
            list.add(t.last);
        }
        Collections.reverse(list);
        return list;
    }
}
