/*
 * Connects a DefaultDialogView to its layout. The title and message text views are bound to
 * fields, the positive and negative text views are bound and also made clickable, and the
 * container is wired to dismiss. Every click goes through a debouncing listener to the view's
 * matching handler. unbind clears the fields, detaches all three listeners and may run only once.
 */
package ru.aldera.hivetaxidriverapp.ribs.defaultdialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class DefaultDialogView_ViewBinding implements Unbinder {
    private DefaultDialogView target;

    private View positiveButtonView;
    private View negativeButtonView;
    /**
     * The container has no field on the view, so keeping it here is the only way unbind can remove
     * its listener.
     */
    private View dismissView;

    @UiThread
    public DefaultDialogView_ViewBinding(final DefaultDialogView target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_default_dialog_title, "field 'tvTitle'", TextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_default_dialog_message, "field 'tvMessage'", TextView.class);
        // One lookup serves both the field and the listener, and castView then throws if the view
        // is not a TextView.
        view = Utils.findRequiredView(source, R.id.tv_default_dialog_positive, "field 'tvPositiveButton' and method 'onPositiveClick'");
        target.tvPositiveButton = Utils.castView(view, R.id.tv_default_dialog_positive, "field 'tvPositiveButton'", TextView.class);
        positiveButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPositiveClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_default_dialog_negative, "field 'tvNegativeButton' and method 'onNegativeClick'");
        target.tvNegativeButton = Utils.castView(view, R.id.tv_default_dialog_negative, "field 'tvNegativeButton'", TextView.class);
        negativeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNegativeClick();
            }
        });
        // Only a handler is bound for this id, so the container is never stored on target.
        view = Utils.findRequiredView(source, R.id.fl_default_dialog, "method 'onDismissClick'");
        dismissView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDismissClick();
            }
        });
    }

    @Override
    public void unbind() {
        DefaultDialogView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvTitle = null;
        target.tvMessage = null;
        target.tvPositiveButton = null;
        target.tvNegativeButton = null;
        // Listeners are removed through the views held here, because the target's fields for the
        // buttons were cleared just above.
        positiveButtonView.setOnClickListener(null);
        positiveButtonView = null;
        negativeButtonView.setOnClickListener(null);
        negativeButtonView = null;
        dismissView.setOnClickListener(null);
        dismissView = null;
    }
}
