/*
 * Butter Knife binding for ShiftSwitchView, run when the view binds itself after inflating. It
 * assigns the deactivate and activate text views and the body layout by id, throwing
 * IllegalStateException if one is missing or of another type.
 */
package ru.aldera.hivetaxidriverapp.ribs.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class ShiftSwitchView_ViewBinding implements Unbinder {
  private ShiftSwitchView target;

  @UiThread
  public ShiftSwitchView_ViewBinding(ShiftSwitchView target, View source) {
    this.target = target;

    target.deactivate = Utils.findRequiredViewAsType(source, R.id.status_view_deactivate, "field 'deactivate'", TextView.class);
    target.activate = Utils.findRequiredViewAsType(source, R.id.status_view_activate, "field 'activate'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.status_view_body, "field 'body'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShiftSwitchView target = this.target;
    // unbind() works once: the first call clears target, so a second call throws before touching
    // any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deactivate = null;
    target.activate = null;
    target.body = null;
  }
}
