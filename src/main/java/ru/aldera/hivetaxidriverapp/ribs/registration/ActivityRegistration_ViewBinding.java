/*
 * Binds the registration screen's progress frame and title to ActivityRegistration. It also makes
 * the toolbar back view call onBackPressed, so the toolbar button and the system back run the same
 * step logic. unbind clears the fields and the listener, and throws if it is called twice.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class ActivityRegistration_ViewBinding implements Unbinder {
  private ActivityRegistration target;

  private View backButtonClicker;

  @UiThread
  public ActivityRegistration_ViewBinding(final ActivityRegistration target, View source) {
    this.target = target;

    View view;
    target.vProgressBar = Utils.findRequiredViewAsType(source, R.id.reg_progressbar, "field 'vProgressBar'", FrameLayout.class);
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.reg_title, "field 'vTitle'", TextView.class);
    // The back view has no field on the target; only this class holds it, so that unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.reg_toolbar_back, "method 'onBackPressed'");
    backButtonClicker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityRegistration target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vProgressBar = null;
    target.vTitle = null;

    backButtonClicker.setOnClickListener(null);
    backButtonClicker = null;
  }
}
