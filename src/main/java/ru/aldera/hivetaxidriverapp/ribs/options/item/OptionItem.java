/*
 * Holds one option row's data; checked is the only mutable field, and the options adapter's
 * toggleOption flips it in place.
 */
package ru.aldera.hivetaxidriverapp.ribs.options.item;

import androidx.annotation.NonNull;

public final class OptionItem {
    public final long id;
    @NonNull
    public final String title;
    public boolean checked;
    public final boolean enabled;

    public OptionItem(long id, @NonNull String title, boolean checked, boolean enabled) {
        this.id = id;
        this.title = title;
        this.checked = checked;
        this.enabled = enabled;
    }
}
