/*
 * Holds push notifications of mode 0 in memory as a DataProvider, loading them once from the app's
 * database helper when constructed. Reads index into that list, and removeItem drops an entry only
 * from the in-memory list, leaving the database untouched.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper;

public final class PushItemStore extends DataProvider {

    private final ArrayList<PushNotification> items;
    private final GpsDatabaseHelper storage;

    PushItemStore() {
        storage = App.instance.getAppComponent().getDbHelper();
        items = storage.getPushesByMode(0);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PushItem getItem(int index) {
        return items.get(index);
    }

    @Override
    public void removeItem(int position) {
        //noinspection UnusedAssignment
        PushNotification item = items.remove(position);
    }
}
