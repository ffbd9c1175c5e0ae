/*
 * Points a PaymentsView's list and toolbar fields at views found by id in a source view, and
 * clears them on unbind. Both lookups are optional, so a layout that lacks either id leaves that
 * field null instead of failing.
 */
package ru.aldera.hivetaxidriverapp.ribs.payments;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class PaymentsView_ViewBinding implements Unbinder {
  private PaymentsView target;

  @UiThread
  public PaymentsView_ViewBinding(PaymentsView target, View source) {
    this.target = target;

    target.listView = Utils.findOptionalViewAsType(source, R.id.payments_list_view, "field 'listView'", ListView.class);
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.fphome_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PaymentsView target = this.target;
    // unbind may run only once per binding, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.toolbar = null;
  }
}
