/*
 * Binds a DebugView's toolbar and crash-list RecyclerView from its layout by id when constructed,
 * and nulls both fields on unbind; a second unbind throws IllegalStateException because the first
 * clears target.
 */
package ru.aldera.hivetaxidriverapp.ribs.debug;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class DebugView_ViewBinding implements Unbinder {
  private DebugView target;

  @UiThread
  public DebugView_ViewBinding(DebugView target, View source) {
    this.target = target;

    // Either lookup throws if its id is missing from source or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_debugs_toolbar, "field 'toolbar'", Toolbar.class);
    target.crashListDev = Utils.findRequiredViewAsType(source, R.id.crash_list_dev, "field 'crashListDev'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DebugView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.toolbar = null;
    target.crashListDev = null;
  }
}
