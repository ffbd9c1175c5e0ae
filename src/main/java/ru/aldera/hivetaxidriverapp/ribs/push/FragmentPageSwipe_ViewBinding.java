/*
 * Binds FragmentPageSwipe's single emptyListInfo text view by id and throws if the layout lacks
 * it. It nulls the field on unbind, which may run only once.
 */
package ru.aldera.hivetaxidriverapp.ribs.push;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class FragmentPageSwipe_ViewBinding implements Unbinder {
  private FragmentPageSwipe target;

  @UiThread
  public FragmentPageSwipe_ViewBinding(FragmentPageSwipe target, View source) {
    this.target = target;

    target.emptyListInfo = Utils.findRequiredViewAsType(source, R.id.empty_list_info, "field 'emptyListInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentPageSwipe target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the guard above.
    this.target = null;

    target.emptyListInfo = null;
  }
}
