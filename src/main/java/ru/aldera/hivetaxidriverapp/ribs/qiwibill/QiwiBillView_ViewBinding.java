/*
 * Wires a QiwiBillView to its layout with ButterKnife. The constructor finds the amount field and
 * the toolbar in source and stores them in the view's fields, and it routes clicks on the send
 * button to onClickSend. unbind undoes all of this and may run only once.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwibill;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class QiwiBillView_ViewBinding implements Unbinder {
  private QiwiBillView target;

  private View sendButtonView;

  @UiThread
  public QiwiBillView_ViewBinding(QiwiBillView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type,
    // so a layout mismatch fails at bind time instead of later.
    target.amountEditCost = Utils.findRequiredViewAsType(source,
        R.id.amount_edit_cost, "field 'amountEditCost'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source,
        R.id.qiwi_toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source,
        R.id.amount_buttonOne, "method 'onClickSend'");
    // The button is kept in this object's own field so unbind can detach its listener after the
    // target's references are cleared.
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickSend();
      }
    });
  }

  @Override
  public void unbind() {
    QiwiBillView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.amountEditCost = null;
    target.toolbar = null;

    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
