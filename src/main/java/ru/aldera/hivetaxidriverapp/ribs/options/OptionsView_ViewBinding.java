/*
 * Fills OptionsView's recycler and toolbar fields from the inflated source view by id, and clears
 * them again on unbind. findRequiredViewAsType throws when an id is absent or the view has another
 * type, so the layout must contain both.
 */
package ru.aldera.hivetaxidriverapp.ribs.options;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class OptionsView_ViewBinding implements Unbinder {
  private OptionsView target;

  @UiThread
  public OptionsView_ViewBinding(OptionsView target, View source) {
    this.target = target;

    target.optionsRecycler = Utils.findRequiredViewAsType(source, R.id.rv_fragment_options_list, "field 'optionsRecycler'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_options_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    OptionsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind throws instead of running twice.
    this.target = null;

    target.optionsRecycler = null;
    target.toolbar = null;
  }
}
