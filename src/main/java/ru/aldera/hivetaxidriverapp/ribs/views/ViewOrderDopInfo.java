/*
 * Shows up to two stacked lines under a route address: the address details and, when asked for,
 * the order's option titles joined by commas. bind fills both lines and hides the whole view when
 * neither has text.
 */
package ru.aldera.hivetaxidriverapp.ribs.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.address.AddressInfo;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffOption;

/**
 * The additional lines of a route address: its details (porch, flat, comment) and, when asked for,
 * the car options of the order. A line without text is hidden.
 */
public final class ViewOrderDopInfo extends LinearLayout {

    private final TextView detailsView;
    private final TextView optionsView;

    /**
     * Both lines are made in code in a fixed order, details above options, so the layout needs no
     * children of its own.
     */
    public ViewOrderDopInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        detailsView = new TextView(context);
        optionsView = new TextView(context);
        addView(detailsView);
        addView(optionsView);
    }

    /**
     * addressInfo is read at once, so it must not be null. options may be null or empty, and null
     * entries or null titles are skipped. Titles A and B give "A, B". If every title is null the
     * join is "", which hides the line. With showOptions false the options line is hidden whatever
     * the list holds.
     */
    public void bind(AddressInfo addressInfo, List<WS_TariffOption> options, boolean showOptions) {
        show(detailsView, addressInfo.getDetails());
        String optionsText = null;
        if (showOptions && options != null && !options.isEmpty()) {
            List<String> titles = new ArrayList<>();
            for (WS_TariffOption option : options) {
                if (option != null && option.title != null) titles.add(option.title);
            }
            optionsText = TextUtils.join(", ", titles);
        }
        show(optionsView, optionsText);
        // The container is GONE only when both lines are hidden, so an address with neither
        // details nor options takes no space.
        setVisibility(detailsView.getVisibility() == VISIBLE || optionsView.getVisibility() == VISIBLE ? VISIBLE : GONE);
    }

    /**
     * Null and "" both count as empty. The text is set even then, so a rebound view drops the text
     * of its last address.
     */
    private static void show(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
