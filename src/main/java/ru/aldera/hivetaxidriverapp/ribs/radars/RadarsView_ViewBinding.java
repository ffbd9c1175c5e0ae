/*
 * Binds the views of a RadarsView to its fields and connects the add-radar click to its openEditor
 * method. unbind() reverses this exactly once.
 */
package ru.aldera.hivetaxidriverapp.ribs.radars;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class RadarsView_ViewBinding implements Unbinder {
  private RadarsView target;

  /**
   * Kept only so unbind() can detach the click listener, since RadarsView has no field for this
   * view.
   */
  private View radarAddView;

  @UiThread
  public RadarsView_ViewBinding(final RadarsView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the id is missing or the view has another type,
    // with the quoted field named in the error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_radar_toolbar, "field 'toolbar'", Toolbar.class);
    target.radarContainerList = Utils.findRequiredViewAsType(source, R.id.radar_contener_list, "field 'radarContainerList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.radar_add, "method 'openEditor'");
    radarAddView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap opens the editor only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openEditor();
      }
    });
  }

  @Override
  public void unbind() {
    RadarsView target = this.target;
    // target is nulled first, so a second unbind() fails here instead of silently clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.radarContainerList = null;

    radarAddView.setOnClickListener(null);
    radarAddView = null;
  }
}
