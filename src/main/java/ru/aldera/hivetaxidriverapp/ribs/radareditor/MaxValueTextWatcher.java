/*
 * The clamp runs only in afterTextChanged, which edits the Editable in place. The other two
 * TextWatcher callbacks do nothing.
 */
package ru.aldera.hivetaxidriverapp.ribs.radareditor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the entered integer between 0 and the given maximum; unparsable input becomes "0".
 */
public final class MaxValueTextWatcher implements TextWatcher {

    private final String maxValue;

    public MaxValueTextWatcher(String maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public synchronized void afterTextChanged(Editable editable) {
        try {
            int value = Integer.parseInt(editable.toString());
            // maxValue is parsed on every change. For example, with "50", typing "75" replaces the
            // text with "50". That replace fires this method again, which now finds 50, makes no
            // change and stops.
            if (value > Integer.parseInt(maxValue)) {
                editable.replace(0, editable.length(), maxValue);
            } else if (value < 0) {
                editable.replace(0, editable.length(), "0", 0, 1);
            }
        } catch (Exception e) {
            // Empty text, a lone "-", or a number too large for int all fail to parse and become
            // "0". A non-numeric maxValue also lands here.
            editable.replace(0, editable.length(), "0", 0, 1);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
