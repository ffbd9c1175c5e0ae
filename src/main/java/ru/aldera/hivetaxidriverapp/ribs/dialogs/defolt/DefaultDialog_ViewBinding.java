/*
 * Connects DefaultDialog's view fields and click handlers to the inflated layout. The constructor
 * looks up each required view by id, stores the text views on the dialog, and routes clicks on the
 * positive button, negative button and dismiss area to the matching dialog methods. unbind()
 * reverses all of this and may run only once per binding.
 */
package ru.aldera.hivetaxidriverapp.ribs.dialogs.defolt;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class DefaultDialog_ViewBinding implements Unbinder {
  private DefaultDialog target;

  private View positiveView;

  private View negativeView;

  private View dismissView;

  @UiThread
  public DefaultDialog_ViewBinding(DefaultDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view is not a
    // TextView, so a mismatched layout fails at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_default_dialog_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_default_dialog_message, "field 'tvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_default_dialog_positive, "field 'tvPositiveButton' and method 'onPositiveClick'");
    target.tvPositiveButton = Utils.castView(view, R.id.tv_default_dialog_positive, "field 'tvPositiveButton'", TextView.class);
    positiveView = view;
    // DebouncingOnClickListener drops a click that follows right after one it has just handled, so
    // a double tap does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPositiveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_default_dialog_negative, "field 'tvNegativeButton' and method 'onNegativeClick'");
    target.tvNegativeButton = Utils.castView(view, R.id.tv_default_dialog_negative, "field 'tvNegativeButton'", TextView.class);
    negativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNegativeClick();
      }
    });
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
    DefaultDialog target = this.target;
    // The nulled target doubles as the already-unbound marker, so a second call throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMessage = null;
    target.tvPositiveButton = null;
    target.tvNegativeButton = null;

    // Removing the listeners stops the views from holding a reference to the dialog.
    positiveView.setOnClickListener(null);
    positiveView = null;
    negativeView.setOnClickListener(null);
    negativeView = null;
    dismissView.setOnClickListener(null);
    dismissView = null;
  }
}
