package ru.aldera.hivetaxidriverapp.address;

import android.graphics.drawable.Drawable;

/**
 * Fields are final and set once in the constructor.
 */
public final class LocaleItem {
    public final Drawable flag;
    public final String name;
    public final String code;

    public LocaleItem(String name, String code, Drawable flag) {
        this.name = name;
        this.code = code;
        this.flag = flag;
    }
}
