package ru.aldera.hivetaxidriverapp.ribs.window;

import com.google.gson.annotations.SerializedName;

/**
 * Where the floating taximeter window was left on screen (window layout x, y).
 */
public final class WindowPosition {
    @SerializedName("x") public int x;
    @SerializedName("y") public int y;

    public WindowPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
