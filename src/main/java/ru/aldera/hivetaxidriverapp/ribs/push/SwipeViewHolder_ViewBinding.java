/*
 * Binds a SwipeViewHolder to its row views. The constructor finds container, behind_views,
 * cont_view, time, ok_button, title, message and button1 in the source view, casts each to its
 * declared widget type and stores it in the matching holder field. It also gives cont_view a
 * debouncing click listener that calls the holder's onContView. unbind clears all eight holder
 * fields and removes that listener, and throws IllegalStateException if the bindings were already
 * cleared.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class SwipeViewHolder_ViewBinding implements Unbinder {
  private SwipeViewHolder target;

  private View contView;

  @UiThread
  public SwipeViewHolder_ViewBinding(final SwipeViewHolder target, View source) {
    this.target = target;

    View view;
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    target.mBehindViews = Utils.findRequiredViewAsType(source, R.id.behind_views, "field 'mBehindViews'", RelativeLayout.class);
    // The description names both the field and the click method; if cont_view is absent,
    // findRequiredView throws IllegalStateException with this text.
    view = Utils.findRequiredView(source, R.id.cont_view, "field 'contView' and method 'onContView'");
    target.contView = Utils.castView(view, R.id.cont_view, "field 'contView'", LinearLayout.class);
    // Held so unbind can still reach the view to detach its listener after the holder's field is
    // nulled.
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
    target.buttonRemove = Utils.findRequiredViewAsType(source, R.id.button1, "field 'buttonRemove'", TextView.class);
  }

  @Override
  public void unbind() {
    SwipeViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mBehindViews = null;
    target.contView = null;
    target.time = null;
    target.okButton = null;
    target.title = null;
    target.message = null;
    target.buttonRemove = null;

    contView.setOnClickListener(null);
    contView = null;
  }
}
