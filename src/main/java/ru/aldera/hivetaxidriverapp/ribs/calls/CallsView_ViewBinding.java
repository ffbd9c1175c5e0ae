/*
 * Binds CallsView's client and dispatcher call panels from a source view. Each panel has a
 * clickable ConstraintLayout plus an icon, title and text view. Clicks on the two layouts are
 * forwarded, debounced, to onCallClientClick and onCallDispatcherClick. Construct on the UI
 * thread. unbind nulls all eight target fields, detaches both listeners and throws if repeated.
 */
package ru.aldera.hivetaxidriverapp.ribs.calls;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class CallsView_ViewBinding implements Unbinder {
  private CallsView target;

  /**
   * Kept so unbind can detach the client layout's listener independently of the target field.
   */
  private View viewCallsClient;

  private View viewCallsDispatcher;

  @UiThread
  public CallsView_ViewBinding(final CallsView target, View source) {
    this.target = target;

    View view;
    // The same view is both stored on the target and made clickable, so one lookup with a combined
    // description covers both.
    view = Utils.findRequiredView(source, R.id.cl_dialog_calls_client, "field 'clDialogCallsClient' and method 'onCallClientClick'");
    // castView fails with the description if the view is not a ConstraintLayout.
    target.clDialogCallsClient = Utils.castView(view, R.id.cl_dialog_calls_client, "field 'clDialogCallsClient'", ConstraintLayout.class);
    viewCallsClient = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallClientClick();
      }
    });
    // Display-only views get no listener, so unbind need only null their fields.
    target.ivDialogCallsClient = Utils.findRequiredViewAsType(source, R.id.iv_dialog_calls_client, "field 'ivDialogCallsClient'", ImageView.class);
    target.tvDialogCallsClientTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_calls_client_title, "field 'tvDialogCallsClientTitle'", TextView.class);
    target.tvDialogCallsClientText = Utils.findRequiredViewAsType(source, R.id.tv_dialog_calls_client_text, "field 'tvDialogCallsClientText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_dialog_calls_dispatcher, "field 'clDialogCallsDispatcher' and method 'onCallDispatcherClick'");
    target.clDialogCallsDispatcher = Utils.castView(view, R.id.cl_dialog_calls_dispatcher, "field 'clDialogCallsDispatcher'", ConstraintLayout.class);
    viewCallsDispatcher = view;
    // Debouncing drops rapid repeat taps, so a double tap invokes onCallDispatcherClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallDispatcherClick();
      }
    });
    target.ivDialogCallsDispatcher = Utils.findRequiredViewAsType(source, R.id.iv_dialog_calls_dispatcher, "field 'ivDialogCallsDispatcher'", ImageView.class);
    target.tvDialogCallsDispatcherTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_calls_dispatcher_title, "field 'tvDialogCallsDispatcherTitle'", TextView.class);
    target.tvDialogCallsDispatcherText = Utils.findRequiredViewAsType(source, R.id.tv_dialog_calls_dispatcher_text, "field 'tvDialogCallsDispatcherText'", TextView.class);
  }

  @Override
  public void unbind() {
    CallsView target = this.target;
    // Guards against a second unbind, since this.target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clDialogCallsClient = null;
    target.ivDialogCallsClient = null;
    target.tvDialogCallsClientTitle = null;
    target.tvDialogCallsClientText = null;
    target.clDialogCallsDispatcher = null;
    target.ivDialogCallsDispatcher = null;
    target.tvDialogCallsDispatcherTitle = null;
    target.tvDialogCallsDispatcherText = null;

    // The anonymous listeners capture target, so removing them releases the CallsView from these
    // views.
    viewCallsClient.setOnClickListener(null);
    viewCallsClient = null;
    viewCallsDispatcher.setOnClickListener(null);
    viewCallsDispatcher = null;
  }
}
