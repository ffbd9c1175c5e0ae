/*
 * Binds the six views of FragmentModelObjPushNews by id and sends clicks on the close view to
 * onClose. unbind nulls every field and detaches the listener, so the views no longer reach the
 * fragment.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class FragmentModelObjPushNews_ViewBinding implements Unbinder {
  private FragmentModelObjPushNews target;

  private View closeView;

  @UiThread
  public FragmentModelObjPushNews_ViewBinding(final FragmentModelObjPushNews target, View source) {
    this.target = target;

    View view;
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    // The close view serves both as the messageClose field and as the click target. It is looked
    // up once, cast separately, and kept in closeView for unbind.
    view = Utils.findRequiredView(source, R.id.close, "field 'messageClose' and method 'onClose'");
    target.messageClose = Utils.castView(view, R.id.close, "field 'messageClose'", TextView.class);
    closeView = view;
    // ButterKnife's debouncing listener ignores rapid repeat taps, so onClose, which removes the
    // fragment, runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FragmentModelObjPushNews target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleToolbar = null;
    target.time = null;
    target.title = null;
    target.message = null;
    target.messageClose = null;
    target.body = null;

    // Removing the listener drops the captured reference to the fragment.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
