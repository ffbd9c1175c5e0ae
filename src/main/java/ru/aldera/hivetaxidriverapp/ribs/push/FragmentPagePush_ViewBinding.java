/*
 * Looks up the list, empty-info text and progress frame of FragmentPagePush by id, and nulls those
 * fields again on unbind.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class FragmentPagePush_ViewBinding implements Unbinder {
  private FragmentPagePush target;

  @UiThread
  public FragmentPagePush_ViewBinding(FragmentPagePush target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of another type, naming the field
    // from the description string.
    target.pushList = Utils.findRequiredViewAsType(source, R.id.push_list, "field 'pushList'", RecyclerView.class);
    target.emptyListInfo = Utils.findRequiredViewAsType(source, R.id.empty_list_info, "field 'emptyListInfo'", TextView.class);
    target.progressFrame = Utils.findRequiredViewAsType(source, R.id.progress_frame, "field 'progressFrame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FragmentPagePush target = this.target;
    // Each binding can be unbound once, and a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pushList = null;
    target.emptyListInfo = null;
    target.progressFrame = null;
  }
}
