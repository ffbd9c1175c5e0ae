/*
 * Connects the views and click handlers of an ActivityStartRegistration to its layout through
 * ButterKnife. The constructor looks up five views by resource id and stores them in the target's
 * fields. It then finds six clickable views and gives each a debouncing listener that calls one
 * target method. References to those clickable views are kept so unbind can detach their listeners
 * later. Construction must run on the UI thread once the layout is in place, and unbind may run
 * only once.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class ActivityStartRegistration_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, which is how a second unbind call is detected.
   */
  private ActivityStartRegistration target;

  /**
   * Each of these view fields holds a clickable view only so unbind can remove its listener after
   * the target's own references are cleared.
   */
  private View viewChangeServer;

  private View viewPreparingReg;

  private View viewToolbarBack;

  private View viewPreparingInput;

  private View viewPreparingRegister;

  private View viewPreparingLogin;

  @UiThread
  public ActivityStartRegistration_ViewBinding(final ActivityStartRegistration target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field when the id is absent from source, so
    // a layout missing any of these views cannot be bound.
    target.preparingContButtons = Utils.findRequiredViewAsType(source, R.id.preparing_cont_buttons, "field 'preparingContButtons'", FrameLayout.class);
    target.inputContButtons = Utils.findRequiredViewAsType(source, R.id.input_cont_buttons, "field 'inputContButtons'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.reg_toolbar, "field 'toolbar'", LinearLayout.class);
    target.show12RegCode = Utils.findRequiredView(source, R.id.show_12_reg_code, "field 'show12RegCode'");
    target.startRegProgressFrame = Utils.findRequiredView(source, R.id.start_reg_progress_frame, "field 'startRegProgressFrame'");
    // reg_change_server is both a field and a click target, so the view is found once, cast to
    // TextView for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.reg_change_server, "field 'tvChengeServer' and method 'changeServer'");
    target.tvChengeServer = Utils.castView(view, R.id.reg_change_server, "field 'tvChengeServer'", TextView.class);
    viewChangeServer = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still being handled, so a quick double tap runs changeServer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeServer();
      }
    });
    view = Utils.findRequiredView(source, R.id.preparing_reg, "method 'onPreparingReg'");
    viewPreparingReg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreparingReg();
      }
    });
    // The toolbar back view calls onLoginBackInput.
    view = Utils.findRequiredView(source, R.id.reg_toolbar_back, "method 'onLoginBackInput'");
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginBackInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.preparing_input, "method 'onPreparingInput'");
    viewPreparingInput = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreparingInput();
      }
    });
    view = Utils.findRequiredView(source, R.id.preparing_register, "method 'onPreparingRegister'");
    viewPreparingRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreparingRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.preparing_login, "method 'onPreparingLogin'");
    viewPreparingLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreparingLogin();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityStartRegistration target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Target fields are cleared first; then each stored view loses its listener so it no longer
    // references the activity.
    target.preparingContButtons = null;
    target.inputContButtons = null;
    target.toolbar = null;
    target.show12RegCode = null;
    target.startRegProgressFrame = null;
    target.tvChengeServer = null;

    viewChangeServer.setOnClickListener(null);
    viewChangeServer = null;
    viewPreparingReg.setOnClickListener(null);
    viewPreparingReg = null;
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewPreparingInput.setOnClickListener(null);
    viewPreparingInput = null;
    viewPreparingRegister.setOnClickListener(null);
    viewPreparingRegister = null;
    viewPreparingLogin.setOnClickListener(null);
    viewPreparingLogin = null;
  }
}
