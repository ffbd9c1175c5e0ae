/*
 * Frame layout that, in either constructor, inflates view_shift_status into itself and binds its
 * deactivate, activate and body views through Butter Knife. It sets no text, listeners or state of
 * its own.
 */
package ru.aldera.hivetaxidriverapp.ribs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.aldera.hivetaxidriverapp.R;

public final class ShiftSwitchView extends FrameLayout {

    @BindView(R.id.status_view_deactivate)
    TextView deactivate;

    @BindView(R.id.status_view_activate)
    TextView activate;

    @BindView(R.id.status_view_body)
    LinearLayout body;

    public ShiftSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public ShiftSwitchView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * Inflation must come before ButterKnife.bind(this), because binding looks the ids up among
     * this view's children; with no source given, the view itself is the search root.
     */
    private void inflateLayout() {
        inflate(getContext(), R.layout.view_shift_status, this);
        ButterKnife.bind(this);
    }
}
