/*
 * Wires a DebugListAdapter.CrashViewHolder to its row layout. The container, time, code and
 * message views are looked up by id into the holder's fields, and a tap on the container calls the
 * holder's onClick. unbind clears those fields and the listener, and may run only once.
 */
package ru.aldera.hivetaxidriverapp.ribs.debug;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class DebugListAdapter$CrashViewHolder_ViewBinding implements Unbinder {
  private DebugListAdapter.CrashViewHolder target;

  private View clickableView;

  @UiThread
  public DebugListAdapter$CrashViewHolder_ViewBinding(final DebugListAdapter.CrashViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The container is both a field and the click target, so one lookup feeds the cast and the
    // listener; castView throws if it is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.cont_view, "field 'contView' and method 'onClick'");
    target.contView = Utils.castView(view, R.id.cont_view, "field 'contView'", LinearLayout.class);
    clickableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    DebugListAdapter.CrashViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.contView = null;
    target.time = null;
    target.code = null;
    target.message = null;
    // clickableView holds the same view as contView and is kept separately because contView was
    // nulled just above.
    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
