/*
 * Binds FValidatePin's pin field by id and connects the validate_pin_bask view to onPinBask
 * through a debounced listener. unbind clears both and throws if it is called twice.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class FValidatePin_ViewBinding implements Unbinder {
  private FValidatePin target;

  private View validatePinBaskView;

  @UiThread
  public FValidatePin_ViewBinding(FValidatePin target, View source) {
    this.target = target;

    View view;
    target.pinValue = Utils.findRequiredViewAsType(source, R.id.pin_value, "field 'pinValue'", EditText.class);
    // Bound for its click handler only; the view is kept here so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.validate_pin_bask, "method 'onPinBask'");
    validatePinBaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPinBask();
      }
    });
  }

  @Override
  public void unbind() {
    FValidatePin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pinValue = null;

    validatePinBaskView.setOnClickListener(null);
    validatePinBaskView = null;
  }
}
