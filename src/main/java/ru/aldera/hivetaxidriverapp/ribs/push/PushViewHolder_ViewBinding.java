/*
 * Binds a PushViewHolder to its row views. The constructor finds cont_view, time, ok_button, title
 * and message in the source view, casts each to its declared widget type and stores it in the
 * holder. It also gives cont_view a debouncing click listener that calls the holder's onContView.
 * unbind reverses this by clearing those holder fields and the listener; it may run once, and a
 * second call throws IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class PushViewHolder_ViewBinding implements Unbinder {
  private PushViewHolder target;

  private View contView;

  @UiThread
  public PushViewHolder_ViewBinding(final PushViewHolder target, View source) {
    this.target = target;

    View view;
    // A missing required view throws IllegalStateException carrying the quoted field description.
    view = Utils.findRequiredView(source, R.id.cont_view, "field 'contView' and method 'onContView'");
    target.contView = Utils.castView(view, R.id.cont_view, "field 'contView'", LinearLayout.class);
    // Kept here so unbind can still remove the click listener after the holder's field is nulled.
    contView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContView();
      }
    });
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.okButton = Utils.findRequiredViewAsType(source, R.id.ok_button, "field 'okButton'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    PushViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contView = null;
    target.time = null;
    target.okButton = null;
    target.title = null;
    target.message = null;

    contView.setOnClickListener(null);
    contView = null;
  }
}
