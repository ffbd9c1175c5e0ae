/*
 * Narrows an adapter list of RegistrationItem entries to those whose name starts with a typed
 * prefix, ignoring case, and draws each row with the matched prefix in red. The constructor keeps
 * a private full copy, allItems, while the list passed in stays the live list that filterByPrefix
 * empties and refills and that the ArrayAdapter superclass reads. getView uses filterLength from
 * the latest filterByPrefix call as the highlight length, so rows drawn before any filtering get a
 * zero-length highlight.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.RegistrationItem;

public final class SuggestionAdapter extends ArrayAdapter {
    private final int itemLayoutId;
    private final List<RegistrationItem> items;
    /**
     * Snapshot taken once in the constructor, so filtering never loses entries; items added to the
     * caller's list later are not in it.
     */
    private final ArrayList<RegistrationItem> allItems;
    private int filterLength = 0;

    public SuggestionAdapter(Context pContext, int pResource, List<RegistrationItem> pObjects) {
        super(pContext, pResource, pObjects);
        this.itemLayoutId = pResource;
        this.items = pObjects;
        allItems = new ArrayList<>();
        allItems.addAll(pObjects);
    }


    public void filterByPrefix(String pPrefixString) {
        String prefixLowerCase = pPrefixString.toLowerCase();

        items.clear();
        // Also the end of the highlight span in getView; for prefix "Mos" it is 3, so "Moscow"
        // shows "Mos" in red.
        this.filterLength = prefixLowerCase.length();
        // An empty prefix restores every item and leaves a zero-length, invisible span.
        if (this.filterLength == 0) {
            items.addAll(allItems);
        } else {
            for (RegistrationItem item: allItems) {
                if (item.name.toLowerCase().startsWith(prefixLowerCase)) {
                    items.add(item);
                }
            }
        }
        // Without this the attached view keeps drawing the old rows.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), itemLayoutId, null);
        }

        // The cast needs the root of itemLayoutId to be a TextView.
        TextView textView = (TextView) convertView;
        textView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.night_text_secondary));
        Spannable spannable = new SpannableString(items.get(position).name);
        // highlight the part of the title that matches the typed prefix
        spannable.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, filterLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        // Puts the RegistrationItem on the row view so code holding the view can read back the
        // object shown.
        textView.setTag(items.get(position));

        return convertView;
    }
}
