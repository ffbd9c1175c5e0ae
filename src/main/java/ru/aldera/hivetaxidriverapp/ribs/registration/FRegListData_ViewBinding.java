/*
 * Looks up the list and filter field of an FRegListData in its view and assigns them to the
 * fragment's fields. unbind clears them and throws IllegalStateException if called a second time.
 * Either lookup fails when its id is missing from the view.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class FRegListData_ViewBinding implements Unbinder {
  private FRegListData target;

  @UiThread
  public FRegListData_ViewBinding(FRegListData target, View source) {
    this.target = target;

    target.regListSearch = Utils.findRequiredViewAsType(source, R.id.reg_list_search, "field 'regListSearch'", ListView.class);
    target.regEditFilter = Utils.findRequiredViewAsType(source, R.id.reg_edit_filter, "field 'regEditFilter'", EditText.class);
  }

  @Override
  public void unbind() {
    FRegListData target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.regListSearch = null;
    target.regEditFilter = null;
  }
}
