/*
 * Connects a FragmentGPSStatus subclass to its view. error_upd and error_exit are each found once,
 * cast to LinearLayout into the fragment's fields and given a debounced listener.
 * error_button_ytube only gets a listener, which calls onYo. unbind reverses all of this once.
 */
package ru.aldera.hivetaxidriverapp.ribs.window;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class FragmentGPSStatus_ViewBinding implements Unbinder {

    private FragmentGPSStatus target;
    private View errorUpdView;
    private View errorExitView;
    private View ytubeView;

    @UiThread
    public FragmentGPSStatus_ViewBinding(FragmentGPSStatus target, View source) {
        this.target = target;

        // findRequiredView throws if the id is missing, and the description names both the field
        // and the method in that error.
        errorUpdView = Utils.findRequiredView(source, R.id.error_upd,
                "field 'errorUpd' and method 'onUpd'");
        target.errorUpd = Utils.castView(errorUpdView, R.id.error_upd, "field 'errorUpd'",
                LinearLayout.class);
        errorUpdView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUpd();
            }
        });

        errorExitView = Utils.findRequiredView(source, R.id.error_exit,
                "field 'errorExit' and method 'onExit'");
        target.errorExit = Utils.castView(errorExitView, R.id.error_exit, "field 'errorExit'",
                LinearLayout.class);
        errorExitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExit();
            }
        });

        // error_button_ytube has no field, so it is only looked up as a View.
        ytubeView = Utils.findRequiredView(source, R.id.error_button_ytube,
                "method 'onYo'");
        ytubeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onYo();
            }
        });
    }

    @Override
    public void unbind() {
        FragmentGPSStatus target = this.target;
        // Calling unbind twice throws, since the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.errorUpd = null;
        target.errorExit = null;

        // Clearing the listeners drops the references they hold to the fragment.
        errorUpdView.setOnClickListener(null);
        errorUpdView = null;
        errorExitView.setOnClickListener(null);
        errorExitView = null;
        ytubeView.setOnClickListener(null);
        ytubeView = null;
    }
}
