/*
 * Connects FRegStep4 to its layout through ButterKnife: the constructor looks up each required
 * view by id, stores it in the fragment's package-private fields, and wires four of them to
 * debounced click listeners that call fragment methods. The four clickable views are also kept in
 * this object so that unbind can remove their listeners. unbind must be called at most once after
 * the constructor. It nulls the fragment's view fields and drops every listener, so neither the
 * fragment nor its views stay reachable through the other.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class FRegStep4_ViewBinding implements Unbinder {
  private FRegStep4 target;

  private View regErrorSmsView;

  private View regBlockErrorLeftView;

  private View regBlockErrorRightView;

  private View sendStepTreeCodeView;

  @UiThread
  public FRegStep4_ViewBinding(FRegStep4 target, View source) {
    this.target = target;

    View view;
    // Each findRequired call fails when the id is missing from the source view or has the wrong
    // type; the quoted text only names the member for that error.
    target.editStepTreeCode = Utils.findRequiredViewAsType(source, R.id.edit_step_tree_code, "field 'editStepTreeCode'", EditText.class);
    target.regStepTreePhoneInfo = Utils.findRequiredViewAsType(source, R.id.reg_step_tree_phone_info, "field 'regStepTreePhoneInfo'", TextView.class);
    target.loginCounter = Utils.findRequiredViewAsType(source, R.id.reg_login_counter, "field 'loginCounter'", TextView.class);
    target.loginResendSms = Utils.findRequiredViewAsType(source, R.id.reg_resent_sms, "field 'loginResendSms'", ImageView.class);
    // The view is looked up once and then cast separately because it is both a field and a click
    // target; the raw reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.reg_error_sms, "field 'regErrorSms' and method 'regErrorSms'");
    target.regErrorSms = Utils.castView(view, R.id.reg_error_sms, "field 'regErrorSms'", TextView.class);
    regErrorSmsView = view;
    regErrorSmsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regErrorSms();
      }
    });
    view = Utils.findRequiredView(source, R.id.reg_block_error_left, "field 'regBlockErrorLeft' and method 'regBlockErrorLeft'");
    target.regBlockErrorLeft = Utils.castView(view, R.id.reg_block_error_left, "field 'regBlockErrorLeft'", FrameLayout.class);
    regBlockErrorLeftView = view;
    regBlockErrorLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regBlockErrorLeft();
      }
    });
    // The right error block calls regCall, not a method named after the field.
    view = Utils.findRequiredView(source, R.id.reg_block_error_right, "field 'regBlockErrorRight' and method 'regCall'");
    target.regBlockErrorRight = Utils.castView(view, R.id.reg_block_error_right, "field 'regBlockErrorRight'", FrameLayout.class);
    regBlockErrorRightView = view;
    regBlockErrorRightView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regCall();
      }
    });
    target.regTextResentSms = Utils.findRequiredViewAsType(source, R.id.reg_text_resent_sms, "field 'regTextResentSms'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_step_tree_code, "field 'sendStepTreeCode' and method 'sendStepTreeCode'");
    target.sendStepTreeCode = Utils.castView(view, R.id.send_step_tree_code, "field 'sendStepTreeCode'", Button.class);
    sendStepTreeCodeView = view;
    sendStepTreeCodeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendStepTreeCode();
      }
    });
  }

  @Override
  public void unbind() {
    FRegStep4 target = this.target;
    // A second unbind throws here instead of failing later on the nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editStepTreeCode = null;
    target.regStepTreePhoneInfo = null;
    target.loginCounter = null;
    target.loginResendSms = null;
    target.regErrorSms = null;
    target.regBlockErrorLeft = null;
    target.regBlockErrorRight = null;
    target.regTextResentSms = null;
    target.sendStepTreeCode = null;

    // Each listener is an anonymous class that holds the fragment, so clearing it keeps a view
    // that is still alive from keeping the fragment reachable.
    regErrorSmsView.setOnClickListener(null);
    regErrorSmsView = null;
    regBlockErrorLeftView.setOnClickListener(null);
    regBlockErrorLeftView = null;
    regBlockErrorRightView.setOnClickListener(null);
    regBlockErrorRightView = null;
    sendStepTreeCodeView.setOnClickListener(null);
    sendStepTreeCodeView = null;
  }
}
