/*
 * Binds FValidateCallsign's four view fields by id and connects the send_fv_pin view to sendFvPin
 * through a debounced listener. unbind clears those fields and the listener, and it throws if it
 * is called a second time.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class FValidateCallsign_ViewBinding implements Unbinder {
  private FValidateCallsign target;

  private View sendFvPinView;

  @UiThread
  public FValidateCallsign_ViewBinding(FValidateCallsign target, View source) {
    this.target = target;

    View view;
    target.callsignValue = Utils.findRequiredViewAsType(source, R.id.callsign_value, "field 'callsignValue'", EditText.class);
    target.brandAndModel = Utils.findRequiredViewAsType(source, R.id.fvc_brand_name_and_model_name, "field 'brandAndModel'", TextView.class);
    target.colorNameCar = Utils.findRequiredViewAsType(source, R.id.fvc_color_name, "field 'colorNameCar'", TextView.class);
    target.regnumValue = Utils.findRequiredViewAsType(source, R.id.fvc_regnum_value, "field 'regnumValue'", TextView.class);
    // This view is bound only for its click handler, so the fragment has no field for it; the
    // reference is kept here so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.send_fv_pin, "method 'sendFvPin'");
    sendFvPinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendFvPin();
      }
    });
  }

  @Override
  public void unbind() {
    FValidateCallsign target = this.target;
    // The target is cleared before anything else, so any later unbind call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.callsignValue = null;
    target.brandAndModel = null;
    target.colorNameCar = null;
    target.regnumValue = null;

    sendFvPinView.setOnClickListener(null);
    sendFvPinView = null;
  }
}
