/*
 * Wires a QiwiPhoneView to its layout. The constructor stores the phone spinner and the toolbar in
 * the view's fields, and it sends clicks on the select-phone button and the tutorial view to
 * onClickButtonSelectPhone and onShowTutorial. Both clickable views are also kept here so unbind
 * can remove their listeners.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwiphone;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class QiwiPhoneView_ViewBinding implements Unbinder {
  private QiwiPhoneView target;

  private View selectPhoneButtonView;

  private View howTutorialView;

  @UiThread
  public QiwiPhoneView_ViewBinding(QiwiPhoneView target, View source) {
    this.target = target;

    View view;
    target.spinner = Utils.findRequiredViewAsType(source,
        R.id.select_phone_spinner, "field 'spinner'", Spinner.class);
    target.toolbar = Utils.findRequiredViewAsType(source,
        R.id.qiwi_toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source,
        R.id.select_phone_button, "method 'onClickButtonSelectPhone'");
    selectPhoneButtonView = view;
    // DebouncingOnClickListener ignores a rapid second click, so a double tap runs the handler
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickButtonSelectPhone();
      }
    });
    // The local variable view is reused for each clickable view. Each one is copied to its own
    // field first, so its listener can still be reached and removed later.
    view = Utils.findRequiredView(source,
        R.id.pay_qiwi_howtutorial, "method 'onShowTutorial'");
    howTutorialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onShowTutorial();
      }
    });
  }

  @Override
  public void unbind() {
    QiwiPhoneView target = this.target;
    // A second unbind throws IllegalStateException, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.spinner = null;
    target.toolbar = null;

    selectPhoneButtonView.setOnClickListener(null);
    selectPhoneButtonView = null;
    howTutorialView.setOnClickListener(null);
    howTutorialView = null;
  }
}
