/*
 * Fills MainActivity's four view fields from the given root view and clears them again on unbind.
 * Each lookup throws when the id is missing or, for the two typed fields, when the view has
 * another type, so a layout mismatch shows up at bind time.
 */
package ru.aldera.hivetaxidriverapp.ribs.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;
    target.bodyApp = Utils.findRequiredView(source, R.id.body_a_work, "field 'bodyApp'");
    target.workDrawerLayout = Utils.findRequiredViewAsType(source, R.id.work_drawer_layout, "field 'workDrawerLayout'", DrawerLayout.class);
    target.progressFrame = Utils.findRequiredView(source, R.id.work_progress_frame, "field 'progressFrame'");
    target.flGpsDrawerContainer = Utils.findRequiredViewAsType(source, R.id.work_option_drawer_container, "field 'flGpsDrawerContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.bodyApp = null;
    target.workDrawerLayout = null;
    target.progressFrame = null;
    target.flGpsDrawerContainer = null;
  }
}
