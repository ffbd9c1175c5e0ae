package ru.aldera.hivetaxidriverapp.address;

import java.util.ArrayList;

/**
 * Stores the given list as passed, without copying it.
 */
final class IdListHolder {
    public final ArrayList<Long> ids;

    IdListHolder(ArrayList<Long> ids) {
        this.ids = ids;
    }
}
