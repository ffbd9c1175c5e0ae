/*
 * Connects ActivityWindowBox to its layout. The constructor sets iconIdle and setIdle from source
 * and attaches debounced click listeners that call onIdleItem, windowClose and toTaximetr. unbind
 * clears those fields and listeners, and it throws on a second call because target is null by
 * then.
 */
package ru.aldera.hivetaxidriverapp.ribs.window;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class ActivityWindowBox_ViewBinding implements Unbinder {

    private ActivityWindowBox target;
    private View setIdleView;
    private View closeView;
    private View toTaximetrView;

    @UiThread
    public ActivityWindowBox_ViewBinding(ActivityWindowBox target, View source) {
        this.target = target;

        target.iconIdle = Utils.findRequiredViewAsType(source, R.id.icon_idle,
                "field 'iconIdle'", ImageView.class);

        // tv_set_idle is both a field and a click target, so it is found once as a View and then
        // cast with castView, which throws if the view is not a TextView.
        setIdleView = Utils.findRequiredView(source, R.id.tv_set_idle,
                "field 'setIdle' and method 'onIdleItem'");
        target.setIdle = Utils.castView(setIdleView, R.id.tv_set_idle, "field 'setIdle'",
                TextView.class);
        setIdleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onIdleItem();
            }
        });
        closeView = Utils.findRequiredView(source, R.id.iv_window_close,
                "method 'windowClose'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.windowClose();
            }
        });

        toTaximetrView = Utils.findRequiredView(source, R.id.to_taximetr,
                "method 'toTaximetr'");
        toTaximetrView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toTaximetr();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityWindowBox target = this.target;
        // A second unbind fails here, since the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.iconIdle = null;
        target.setIdle = null;

        // Removing the listeners drops the references that the anonymous listeners hold to the
        // activity.
        setIdleView.setOnClickListener(null);
        setIdleView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        toTaximetrView.setOnClickListener(null);
        toTaximetrView = null;
    }
}
