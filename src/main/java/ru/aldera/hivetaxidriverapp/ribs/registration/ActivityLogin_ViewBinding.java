/*
 * Binds the login screen's views to the fields of an ActivityLogin and sends clicks on eight of
 * those views to its handler methods. The constructor looks up each view by id in source and casts
 * it to the field's declared type. For each clickable view it also keeps the view in a private
 * field, so unbind can detach the listener later. Create the binding only after the layout holding
 * these ids is inflated. unbind may run once; a second call throws IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class ActivityLogin_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind; unbind treats null as "already cleared" and throws.
   */
  private ActivityLogin target;

  /**
   * Each of these clicker fields holds the view that got a listener, so unbind can remove that
   * listener after the target's own fields are nulled.
   */
  private View loginFlagIconClicker;

  private View loginFlagSelectClicker;

  private View loginPhoneCodeClicker;

  private View loginResendsmsClickerView;

  private View loginRequestcallClickerView;

  private View loginRegcodeClickerView;

  private View loginMainButtonClickerView;

  private View loginCountrySelectClickerView;

  @UiThread
  public ActivityLogin_ViewBinding(final ActivityLogin target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.login_flag_icon, "field 'loginFlagIcon' and method 'onSelectCountryClicked'");
    target.loginFlagIcon = Utils.castView(view, R.id.login_flag_icon, "field 'loginFlagIcon'", ImageView.class);
    loginFlagIconClicker = view;
    // DebouncingOnClickListener runs doClick for a click but ignores further clicks that come in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCountryClicked();
      }
    });
    // The flag icon and this select view both call onSelectCountryClicked, so tapping either one
    // has the same effect.
    view = Utils.findRequiredView(source, R.id.login_flag_select, "field 'loginFlagSelect' and method 'onSelectCountryClicked'");
    target.loginFlagSelect = Utils.castView(view, R.id.login_flag_select, "field 'loginFlagSelect'", ImageView.class);
    loginFlagSelectClicker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectCountryClicked();
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call; it is used for views with
    // no click handler, so no clicker field is kept for them.
    target.loginPhoneCodePrefix = Utils.findRequiredViewAsType(source, R.id.login_phone_code_prefix, "field 'loginPhoneCodePrefix'", TextView.class);
    // Although this is an EditText, a click on it runs onLoginHintClicked rather than just
    // focusing the field.
    view = Utils.findRequiredView(source, R.id.login_phone_code, "field 'loginPhoneCode' and method 'onLoginHintClicked'");
    target.loginPhoneCode = Utils.castView(view, R.id.login_phone_code, "field 'loginPhoneCode'", EditText.class);
    loginPhoneCodeClicker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginHintClicked();
      }
    });
    target.loginPhonePlace = Utils.findRequiredViewAsType(source, R.id.login_phone_place, "field 'loginPhonePlace'", LinearLayout.class);
    target.loginNotificationText = Utils.findRequiredViewAsType(source, R.id.login_notification_text, "field 'loginNotificationText'", TextView.class);
    target.loginResendSms = Utils.findRequiredViewAsType(source, R.id.login_resendsms, "field 'loginResendSms'", ImageView.class);
    target.loginCounter = Utils.findRequiredViewAsType(source, R.id.login_counter, "field 'loginCounter'", TextView.class);
    // The click goes on this container layout, not on the loginResendSms image bound above, and
    // runs onSendSmsClicked.
    view = Utils.findRequiredView(source, R.id.login_resendsms_clicker, "field 'loginResendsmsClicker' and method 'onSendSmsClicked'");
    target.loginResendsmsClicker = Utils.castView(view, R.id.login_resendsms_clicker, "field 'loginResendsmsClicker'", LinearLayout.class);
    loginResendsmsClickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendSmsClicked();
      }
    });
    target.loginRequestcall = Utils.findRequiredViewAsType(source, R.id.login_requestcall, "field 'loginRequestcall'", ImageView.class);
    // The request-call container works the same way: its click runs onRequestCallClicked, while
    // the loginRequestcall image has no listener.
    view = Utils.findRequiredView(source, R.id.login_requestcall_clicker, "field 'loginRequestcallClicker' and method 'onRequestCallClicked'");
    target.loginRequestcallClicker = Utils.castView(view, R.id.login_requestcall_clicker, "field 'loginRequestcallClicker'", LinearLayout.class);
    loginRequestcallClickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRequestCallClicked();
      }
    });
    target.loginCounterPlace = Utils.findRequiredViewAsType(source, R.id.login_counter_place, "field 'loginCounterPlace'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.login_enter_regcode_button, "field 'loginEnterRegcodeButton' and method 'onRegCodeClicked'");
    target.loginEnterRegcodeButton = Utils.castView(view, R.id.login_enter_regcode_button, "field 'loginEnterRegcodeButton'", TextView.class);
    loginRegcodeClickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegCodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_main_button, "field 'loginMainButton' and method 'onMainButtonClicked'");
    target.loginMainButton = Utils.castView(view, R.id.login_main_button, "field 'loginMainButton'", TextView.class);
    loginMainButtonClickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainButtonClicked();
      }
    });
    target.loginProgressbar = Utils.findRequiredViewAsType(source, R.id.login_progressbar, "field 'loginProgressbar'", FrameLayout.class);
    target.loginLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'loginLayout'", LinearLayout.class);
    target.loginCountriesList = Utils.findRequiredViewAsType(source, R.id.login_countries_list, "field 'loginCountriesList'", LinearLayout.class);
    // The country-select frame runs onLoginCountrySelectClicked, which is a different handler from
    // the flag views' onSelectCountryClicked.
    view = Utils.findRequiredView(source, R.id.login_country_select, "field 'loginCountrySelect' and method 'onLoginCountrySelectClicked'");
    target.loginCountrySelect = Utils.castView(view, R.id.login_country_select, "field 'loginCountrySelect'", FrameLayout.class);
    loginCountrySelectClickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginCountrySelectClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied to a local and the field is nulled before clearing, so a repeated call hits
    // the guard even if clearing fails partway.
    ActivityLogin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's view fields means the activity no longer refers to views from this
    // layout.
    target.loginFlagIcon = null;
    target.loginFlagSelect = null;
    target.loginPhoneCodePrefix = null;
    target.loginPhoneCode = null;
    target.loginPhonePlace = null;
    target.loginNotificationText = null;
    target.loginResendSms = null;
    target.loginCounter = null;
    target.loginResendsmsClicker = null;
    target.loginRequestcall = null;
    target.loginRequestcallClicker = null;
    target.loginCounterPlace = null;
    target.loginEnterRegcodeButton = null;
    target.loginMainButton = null;
    target.loginProgressbar = null;
    target.loginLayout = null;
    target.loginCountriesList = null;
    target.loginCountrySelect = null;

    // Each anonymous listener refers to target, so removing the listeners drops those references.
    loginFlagIconClicker.setOnClickListener(null);
    loginFlagIconClicker = null;
    loginFlagSelectClicker.setOnClickListener(null);
    loginFlagSelectClicker = null;
    loginPhoneCodeClicker.setOnClickListener(null);
    loginPhoneCodeClicker = null;
    loginResendsmsClickerView.setOnClickListener(null);
    loginResendsmsClickerView = null;
    loginRequestcallClickerView.setOnClickListener(null);
    loginRequestcallClickerView = null;
    loginRegcodeClickerView.setOnClickListener(null);
    loginRegcodeClickerView = null;
    loginMainButtonClickerView.setOnClickListener(null);
    loginMainButtonClickerView = null;
    loginCountrySelectClickerView.setOnClickListener(null);
    loginCountrySelectClickerView = null;
  }
}
