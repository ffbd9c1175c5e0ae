/*
 * Binds a QiwiSuccessView to its layout. Two text views, for the sum and the phone, and the
 * toolbar are stored in the view's fields, and the finish button calls onFinishClick. unbind
 * clears those fields and the button's listener, after which the view's fields are null.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwisuccess;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class QiwiSuccessView_ViewBinding implements Unbinder {
  private QiwiSuccessView target;

  private View finishButtonView;

  @UiThread
  public QiwiSuccessView_ViewBinding(QiwiSuccessView target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails immediately, quoting the field name, if the id is missing from
    // source or the view is not a TextView.
    target.textViewSumma = Utils.findRequiredViewAsType(source,
        R.id.f_fpfinish_money_text_summa, "field 'textViewSumma'", TextView.class);
    target.textViewPhone = Utils.findRequiredViewAsType(source,
        R.id.f_fpfinish_money_text_phone, "field 'textViewPhone'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source,
        R.id.qiwi_toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source,
        R.id.f_fpfinish_money_button_finish, "method 'onFinishClick'");
    // The finish button gets no field on the target; it is held only here so unbind can detach its
    // listener.
    finishButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onFinishClick();
      }
    });
  }

  @Override
  public void unbind() {
    QiwiSuccessView target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.textViewSumma = null;
    target.textViewPhone = null;
    target.toolbar = null;

    finishButtonView.setOnClickListener(null);
    finishButtonView = null;
  }
}
