/*
 * Shows a list of strings in a spinner using one layout, and styles the entry at position 0 as a
 * header with the caller's color and no padding.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class TitledSpinnerAdapter extends ArrayAdapter<String> {
    private final int headerColor;
    private int layoutId;

    public TitledSpinnerAdapter(Context pContext, int pLayoutResId, ArrayList<String> pObjects, int pHeaderColor) {
        super(pContext, pLayoutResId, pObjects);
        this.layoutId = pLayoutResId;
        this.headerColor = pHeaderColor;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), layoutId, null);
        }
        // The inflated layout's root must be a TextView, or this cast throws.
        TextView textView = (TextView) convertView;
        textView.setText(getItem(position));

        // Only the first entry is styled; headerColor is a resolved color value handed to
        // setTextColor, not a resource id.
        if (position == 0) {
            textView.setTextColor(headerColor);
            textView.setPadding(0, 0, 0, 0);
        }

        return convertView;
    }
}
