package ru.aldera.hivetaxidriverapp.ribs.window;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.google.gson.annotations.SerializedName;

/**
 * The saved positions of the floating taximeter window by screen key, stored as one JSON value.
 */
public final class PositionStore {
    @SerializedName("positions") private final ArrayMap<String, WindowPosition> positions;

    public PositionStore(ArrayMap<String, WindowPosition> positions) {
        this.positions = positions;
    }

    public SimpleArrayMap<String, WindowPosition> getPositions() {
        return positions;
    }
}
