package ru.aldera.hivetaxidriverapp.util;

import android.util.SparseIntArray;

import ru.aldera.hivetaxidriverapp.R;

/**
 * The icon of an address by its alias type id (WS_AddressPoint.getResourceIconAddress).
 */
public final class AddressIcons {
    public static final SparseIntArray icons = new SparseIntArray();

    static {
        icons.put(21, R.drawable.quick_ic_21_settlement);
    }
}
