/*
 * Binds SettingsView's view fields to views found by id in the source hierarchy, and wires sixteen
 * click targets to SettingsView's handler methods. The constructor runs once on the inflated
 * layout. unbind then nulls the fields, removes the listeners and drops this binding's references.
 * A second unbind throws. Every listener is a ButterKnife DebouncingOnClickListener, which ignores
 * a click arriving while an earlier one is still being handled. The seven sound rows all call
 * onClickMenuItemSound and pass the clicked view, so the handler can tell which row was tapped.
 */
package ru.aldera.hivetaxidriverapp.ribs.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class SettingsView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null here is what marks the binding as already
   * cleared.
   */
  private SettingsView target;

  /**
   * This and the following View fields keep each click target so unbind can detach its listener,
   * since most of these views are not stored on the target.
   */
  private View settingsBoxOrderView;

  private View settingsEnabledLogGpsView;

  private View settingsLocaleView;

  private View settingsMapsView;

  private View settingsEnabledPreOrderView;

  private View settingsProfileDeleteView;

  private View settingsChangeServerView;

  private View settingsNightModeView;

  private View settingsNewOrderView;

  private View settingsPreOrderView;

  private View settingsSetAutoView;

  private View settingsThisOrderView;

  private View settingsPushView;

  private View settingsNewsView;

  private View settingsCloseTariffView;

  private View settingsNaviSystemView;

  @UiThread
  public SettingsView_ViewBinding(final SettingsView target, View source) {
    this.target = target;

    // Reused for every click target below; each one is copied into its own field before view is
    // reassigned.
    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field in the text given
    // here, if the id is missing or the view has another type; a bad layout therefore fails here
    // rather than later.
    target.settingsTextNightMod = Utils.findRequiredViewAsType(source, R.id.settings_text_night_mode, "field 'settingsTextNightMod'", TextView.class);
    target.settingsNewOrderValue = Utils.findRequiredViewAsType(source, R.id.settings_new_order_value, "field 'settingsNewOrderValue'", TextView.class);
    target.settingsPreOrderValue = Utils.findRequiredViewAsType(source, R.id.settings_pre_order_value, "field 'settingsPreOrderValue'", TextView.class);
    target.settingsSetAutoValue = Utils.findRequiredViewAsType(source, R.id.settings_set_auto_value, "field 'settingsSetAutoValue'", TextView.class);
    target.settingsThisOrderSound = Utils.findRequiredViewAsType(source, R.id.settings_this_order_sound, "field 'settingsThisOrderSound'", TextView.class);
    target.settingsPushSound = Utils.findRequiredViewAsType(source, R.id.settings_push_sound, "field 'settingsPushSound'", TextView.class);
    target.settingsNewsSound = Utils.findRequiredViewAsType(source, R.id.settings_news_sound, "field 'settingsNewsSound'", TextView.class);
    target.settingsCloseTariffSound = Utils.findRequiredViewAsType(source, R.id.settings_close_tariff_sound, "field 'settingsCloseTariffSound'", TextView.class);
    // Uses the app's own Toolbar class, so the layout must hold that type under this id, not the
    // platform toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_settings_toolbar, "field 'toolbar'", Toolbar.class);
    target.settingsNaviValue = Utils.findRequiredViewAsType(source, R.id.settings_navi_value, "field 'settingsNaviValue'", TextView.class);
    target.textEnabledPreOrder = Utils.findRequiredViewAsType(source, R.id.settings_text_enabled_pre_order, "field 'textEnabledPreOrder'", TextView.class);
    // The radio buttons are only stored as fields; clicks go to their row containers,
    // settings_enabled_pre_order and settings_enabled_log_gps, bound further down.
    target.radioButtonEnabledPreOrder = Utils.findRequiredViewAsType(source, R.id.settings_radio_button_enabled_pre_order, "field 'radioButtonEnabledPreOrder'", RadioButton.class);
    target.radioButtonEnabledLogGps = Utils.findRequiredViewAsType(source, R.id.settings_radio_button_log_gps, "field 'radioButtonEnabledLogGps'", RadioButton.class);
    // One lookup serves as both a field and a click target: found untyped first, then cast to
    // LinearLayout for the field, with the same view getting the listener.
    view = Utils.findRequiredView(source, R.id.settings_box_order, "field 'settingsBoxOrder' and method 'showBoxOrderDialog'");
    target.settingsBoxOrder = Utils.castView(view, R.id.settings_box_order, "field 'settingsBoxOrder'", LinearLayout.class);
    settingsBoxOrderView = view;
    // Debouncing keeps a fast double tap from opening the box-order dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBoxOrderDialog();
      }
    });
    target.boxOrderValue = Utils.findRequiredViewAsType(source, R.id.settings_box_order_value, "field 'boxOrderValue'", TextView.class);
    target.settingsMapsValue = Utils.findRequiredViewAsType(source, R.id.settings_maps_value, "field 'settingsMapsValue'", TextView.class);
    target.settingsBoxOrderImage = Utils.findRequiredViewAsType(source, R.id.settings_box_order_image, "field 'settingsBoxOrderImage'", ImageView.class);
    target.settingsTextSize = Utils.findRequiredViewAsType(source, R.id.settings_text_size, "field 'settingsTextSize'", SeekBar.class);
    target.soundValueSeekBar = Utils.findRequiredViewAsType(source, R.id.settings_set_soud, "field 'soundValueSeekBar'", SeekBar.class);
    target.icSetSize = Utils.findRequiredViewAsType(source, R.id.ic_set_size, "field 'icSetSize'", ImageView.class);
    target.settingsTextSizeText = Utils.findRequiredViewAsType(source, R.id.settings_text_size_text, "field 'settingsTextSizeText'", TextView.class);
    target.valueSeekBar = Utils.findRequiredViewAsType(source, R.id.value_seek_bar, "field 'valueSeekBar'", TextView.class);
    target.valueSoundValueSeekBar = Utils.findRequiredViewAsType(source, R.id.value_seek_bar_set_soud, "field 'valueSoundValueSeekBar'", TextView.class);
    target.localeValue = Utils.findRequiredViewAsType(source, R.id.settings_locale_value, "field 'localeValue'", TextView.class);
    target.iconLanguage = Utils.findRequiredViewAsType(source, R.id.icon_language, "field 'iconLanguage'", ImageView.class);
    target.settingsChangeServerContainer = Utils.findRequiredViewAsType(source, R.id.settings_change_server_container, "field 'settingsChangeServerContainer'", LinearLayout.class);
    // Click-only view: no field on the target, so this binding's own reference is the only handle
    // unbind has for it.
    view = Utils.findRequiredView(source, R.id.settings_enabled_log_gps, "method 'onLogGps'");
    settingsEnabledLogGpsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogGps();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_locale, "method 'onSettingsLocale'");
    settingsLocaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsLocale();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_maps, "method 'onSettingsMaps'");
    settingsMapsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsMaps();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_enabled_pre_order, "method 'isEnabledPreOrder'");
    settingsEnabledPreOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.isEnabledPreOrder();
      }
    });
    // The layout id is spelled settings_profil_delete, so the layout must use that exact name.
    view = Utils.findRequiredView(source, R.id.settings_profil_delete, "method 'onDeleteProfile'");
    settingsProfileDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_change_server, "method 'onChangeServer'");
    settingsChangeServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeServer();
      }
    });
    // Tapping the night-mode row calls setTheme with no arguments; the target decides the new
    // theme.
    view = Utils.findRequiredView(source, R.id.settings_night_mode, "method 'setTheme'");
    settingsNightModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTheme();
      }
    });
    // The first of seven rows routed to onClickMenuItemSound; passing p0 is what lets one handler
    // serve all of them.
    view = Utils.findRequiredView(source, R.id.settings_new_order, "method 'onClickMenuItemSound'");
    settingsNewOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenuItemSound(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_pre_order, "method 'onClickMenuItemSound'");
    settingsPreOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenuItemSound(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_set_auto, "method 'onClickMenuItemSound'");
    settingsSetAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenuItemSound(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_this_order, "method 'onClickMenuItemSound'");
    settingsThisOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenuItemSound(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_push, "method 'onClickMenuItemSound'");
    settingsPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenuItemSound(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_news, "method 'onClickMenuItemSound'");
    settingsNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenuItemSound(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_close_tariff, "method 'onClickMenuItemSound'");
    settingsCloseTariffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenuItemSound(p0);
      }
    });
    // Last click target; unbind must release it too.
    view = Utils.findRequiredView(source, R.id.settings_navi_system, "method 'showDialogSetNavigator'");
    settingsNaviSystemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialogSetNavigator();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsView target = this.target;
    // Fails fast on a second unbind instead of touching fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second call hits the guard above even if a later step
    // throws.
    this.target = null;

    // Nulling the target's fields lets the view hierarchy be collected while SettingsView lives
    // on.
    target.settingsTextNightMod = null;
    target.settingsNewOrderValue = null;
    target.settingsPreOrderValue = null;
    target.settingsSetAutoValue = null;
    target.settingsThisOrderSound = null;
    target.settingsPushSound = null;
    target.settingsNewsSound = null;
    target.settingsCloseTariffSound = null;
    target.toolbar = null;
    target.settingsNaviValue = null;
    target.textEnabledPreOrder = null;
    target.radioButtonEnabledPreOrder = null;
    target.radioButtonEnabledLogGps = null;
    target.settingsBoxOrder = null;
    target.boxOrderValue = null;
    target.settingsMapsValue = null;
    target.settingsBoxOrderImage = null;
    target.settingsTextSize = null;
    target.soundValueSeekBar = null;
    target.icSetSize = null;
    target.settingsTextSizeText = null;
    target.valueSeekBar = null;
    target.valueSoundValueSeekBar = null;
    target.localeValue = null;
    target.iconLanguage = null;
    target.settingsChangeServerContainer = null;

    // Each listener holds a reference to target, so it is removed before the reference is dropped.
    // These fields cannot be null here because findRequiredView throws instead of returning null.
    settingsBoxOrderView.setOnClickListener(null);
    settingsBoxOrderView = null;
    settingsEnabledLogGpsView.setOnClickListener(null);
    settingsEnabledLogGpsView = null;
    settingsLocaleView.setOnClickListener(null);
    settingsLocaleView = null;
    settingsMapsView.setOnClickListener(null);
    settingsMapsView = null;
    settingsEnabledPreOrderView.setOnClickListener(null);
    settingsEnabledPreOrderView = null;
    settingsProfileDeleteView.setOnClickListener(null);
    settingsProfileDeleteView = null;
    settingsChangeServerView.setOnClickListener(null);
    settingsChangeServerView = null;
    settingsNightModeView.setOnClickListener(null);
    settingsNightModeView = null;
    settingsNewOrderView.setOnClickListener(null);
    settingsNewOrderView = null;
    settingsPreOrderView.setOnClickListener(null);
    settingsPreOrderView = null;
    settingsSetAutoView.setOnClickListener(null);
    settingsSetAutoView = null;
    settingsThisOrderView.setOnClickListener(null);
    settingsThisOrderView = null;
    settingsPushView.setOnClickListener(null);
    settingsPushView = null;
    settingsNewsView.setOnClickListener(null);
    settingsNewsView = null;
    settingsCloseTariffView.setOnClickListener(null);
    settingsCloseTariffView = null;
    // Mirrors the last binding in the constructor; any new click target added there needs its pair
    // of lines here.
    settingsNaviSystemView.setOnClickListener(null);
    settingsNaviSystemView = null;
  }
}
