package ru.aldera.hivetaxidriverapp.ribs.views;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the text of a field in the form of a mask: '#' takes a digit, 'U' a letter (made upper
 * case), any other character of the mask is put in as it stands. Input that fits no slot is
 * dropped, input beyond the mask is cut. For example, the mask "U###UU" turns "a123bc" into
 * "A123BC", and "#### #### ####" turns "12345678" into "1234 5678".
 */
public final class MaskTextWatcher implements TextWatcher {
    private final String mask;
    private boolean editing;

    public MaskTextWatcher(String mask) {
        this.mask = mask;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editing) return;
        String input = s.toString();
        StringBuilder formatted = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < input.length(); i++) {
            char slot = mask.charAt(i);
            if (slot == '#' || slot == 'U') {
                while (next < input.length() && !fits(slot, input.charAt(next))) next++;
                if (next == input.length()) break;
                char c = input.charAt(next++);
                formatted.append(slot == 'U' ? Character.toUpperCase(c) : c);
            } else {
                formatted.append(slot);
                if (input.charAt(next) == slot) next++;
            }
        }
        if (formatted.toString().equals(input)) return;
        editing = true;
        s.replace(0, s.length(), formatted);
        editing = false;
    }

    private static boolean fits(char slot, char c) {
        return slot == '#' ? Character.isDigit(c) : Character.isLetter(c);
    }
}
