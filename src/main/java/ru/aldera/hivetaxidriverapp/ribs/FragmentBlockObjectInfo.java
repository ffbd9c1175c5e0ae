/*
 * Builds its whole view in code. It is a white scroll view holding a vertical list with one text
 * row per entry of App.disabledApps, and each row shows the entry's icon on the left when it has
 * one.
 */
package ru.aldera.hivetaxidriverapp.ribs;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.address.LocaleItem;

/**
 * Lists the installed apps of the stop list (App.disabledApps); tapping one asks the system to
 * uninstall it.
 */
public final class FragmentBlockObjectInfo extends Fragment {

    /**
     * Takes no arguments. The list is read when the view is created, so the rows show the list as
     * it was at that moment.
     */
    public static Fragment newInstance() {
        return new FragmentBlockObjectInfo();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels, for example 32 px at density 2.0. This one value sets the list
        // padding, the gap beside the icon, half of each row's vertical padding and a third of the
        // icon size.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        list.setPadding(padding, padding, padding, padding);
        // App.disabledApps holds the package in name and the app's label in code.
        List<LocaleItem> apps = App.instance.disabledApps;
        // A null list leaves the scroll view empty.
        if (apps != null) {
            for (LocaleItem app : apps) {
                TextView row = new TextView(requireContext());
                row.setText(app.code);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                row.setTextColor(Color.BLACK);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setCompoundDrawablePadding(padding);
                row.setPadding(0, padding / 2, 0, padding / 2);
                if (app.flag != null) {
                    // setCompoundDrawables uses the drawable's own bounds, so they are set here to
                    // a square three paddings wide, 96 px at density 2.0. The bounds change on the
                    // shared list item's drawable.
                    app.flag.setBounds(0, 0, padding * 3, padding * 3);
                    row.setCompoundDrawables(app.flag, null, null, null);
                }
                // The system is only asked to show its uninstall prompt for app.name, and the
                // result is not reported back here.
                row.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + app.name))));
                list.addView(row);
            }
        }
        ScrollView root = new ScrollView(requireContext());
        root.setBackgroundColor(Color.WHITE);
        // A clickable root consumes taps on empty space, so they do not reach the RIB views under
        // the fragment in the shared container.
        root.setClickable(true);
        root.addView(list);
        return root;
    }
}
