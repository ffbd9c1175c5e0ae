/*
 * Connects a HomeView to the views of its layout and routes their clicks to its handler methods.
 * The constructor looks up each view by id under the given root. It stores each one in the
 * matching HomeView field, cast to that field's type. For clickable views it installs a debouncing
 * listener that calls the handler, and keeps the view in a ClickTarget field. unbind undoes this
 * by clearing every field it set and removing every listener it installed through the kept
 * targets, and it may run only once after construction.
 */
package ru.aldera.hivetaxidriverapp.ribs.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.AnimatedGpsImage;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class HomeView_ViewBinding implements Unbinder {
  /**
   * Holds the bound HomeView, which is non-null from construction until unbind. unbind relies on a
   * null here to detect a second call.
   */
  private HomeView homeView;

  /**
   * Each ClickTarget field holds a view that got a listener in the constructor and exists so
   * unbind can detach that listener. Seven of these are the same objects stored in HomeView
   * fields. The other seven are held only here.
   */
  private View flShiftStateClickTarget;

  private View cvButtonTariffClickTarget;

  private View cvButtonTaximetrClickTarget;

  private View homeContFinanceClickTarget;

  private View cvButtonStandClickTarget;

  private View cvButtonOptionsClickTarget;

  private View tvCovidClickTarget;

  private View ordersListClickTarget;

  private View exitClickTarget;

  private View menuPushClickTarget;

  private View menuSupportClickTarget;

  private View menuCrashClickTarget;

  private View menuSettingsClickTarget;

  private View menuInfoClickTarget;

  /**
   * Runs on the main thread because it reads views and sets listeners. view is the root in which
   * every id is resolved. Each lookup is required, so a missing id or a view of the wrong class
   * throws an exception naming the field or method from the description string. Fields assigned
   * before that point stay set.
   */
  @UiThread
  public HomeView_ViewBinding(HomeView homeView, View view) {
    this.homeView = homeView;

    // The first three lookups only assign fields. A failing lookup throws before any later field
    // or listener is set.
    homeView.drawerLayout = Utils.findRequiredViewAsType(view, R.id.dl_fragment_home, "field 'drawerLayout'", DrawerLayout.class);
    homeView.toolbar = Utils.findRequiredViewAsType(view, R.id.fragment_home_toolbar, "field 'toolbar'", Toolbar.class);
    homeView.viewLostGps = Utils.findRequiredViewAsType(view, R.id.iv_fragment_home_lost_gps, "field 'viewLostGps'", AnimatedGpsImage.class);
    // When a view is both a field and a click target, it is first fetched as a plain View. The
    // same object is then cast for the field and kept untyped for the listener. The description
    // names both uses so either appears in a failure message.
    View viewFlShiftState = Utils.findRequiredView(view, R.id.fl_fragment_home_shift_switch, "field 'flShiftState' and method 'onStatusViewClicked'");
    homeView.flShiftState = Utils.castView(viewFlShiftState, R.id.fl_fragment_home_shift_switch, "field 'flShiftState'", FrameLayout.class);
    flShiftStateClickTarget = viewFlShiftState;
    // Butterknife's debouncing listener ignores a click that arrives before the reset posted after
    // the previous accepted click has run. That state is shared by all such listeners, so a fast
    // double tap, or two buttons tapped together, calls only one handler.
    viewFlShiftState.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the constructor parameter, not the homeView field. Clearing the field in
        // unbind therefore does not stop this call; only removing the listener there does.
        homeView.onStatusViewClicked();
      }
    });
    homeView.swShiftState = Utils.findRequiredViewAsType(view, R.id.sw_fragment_home_shift_state, "field 'swShiftState'", SwitchButton.class);
    homeView.tvShiftOn = Utils.findRequiredViewAsType(view, R.id.tv_fragment_home_shift_on, "field 'tvShiftOn'", TextView.class);
    homeView.tvShiftOff = Utils.findRequiredViewAsType(view, R.id.tv_fragment_home_shift_off, "field 'tvShiftOff'", TextView.class);
    homeView.ivCarModel = Utils.findRequiredViewAsType(view, R.id.ic_taximeter, "field 'ivCarModel'", ImageView.class);
    homeView.tvRegNum = Utils.findRequiredViewAsType(view, R.id.regnum_container, "field 'tvRegNum'", TextView.class);
    homeView.tvCarModel = Utils.findRequiredViewAsType(view, R.id.car_model_container, "field 'tvCarModel'", TextView.class);
    homeView.ivCallSign = Utils.findRequiredViewAsType(view, R.id.ic_callsign, "field 'ivCallSign'", ImageView.class);
    homeView.tvCallSign = Utils.findRequiredViewAsType(view, R.id.callsign_value, "field 'tvCallSign'", TextView.class);
    // The tariff card follows the shift-switch pattern: it is cast to CardView for its field and
    // kept as the click target for onDriverPlanClick.
    View viewCvButtonTariff = Utils.findRequiredView(view, R.id.cv_fragment_home_button_tariff, "field 'cvButtonTariff' and method 'onDriverPlanClick'");
    homeView.cvButtonTariff = Utils.castView(viewCvButtonTariff, R.id.cv_fragment_home_button_tariff, "field 'cvButtonTariff'", CardView.class);
    cvButtonTariffClickTarget = viewCvButtonTariff;
    viewCvButtonTariff.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        homeView.onDriverPlanClick();
      }
    });
    homeView.ivTariff = Utils.findRequiredViewAsType(view, R.id.iv_fragment_home_button_tariff, "field 'ivTariff'", ImageView.class);
    homeView.tvTariffTitle = Utils.findRequiredViewAsType(view, R.id.tv_fragment_home_button_tariff_title, "field 'tvTariffTitle'", TextView.class);
    // contPlan and the four views after it are lookups only, with no listener. unbind nulls their
    // fields but has no target to clear for them.
    homeView.contPlan = Utils.findRequiredViewAsType(view, R.id.ll_fragment_home_tariff_details, "field 'contPlan'", LinearLayout.class);
    homeView.fhIcMyOrders = Utils.findRequiredViewAsType(view, R.id.iv_fragment_home_tariff_orders_count, "field 'fhIcMyOrders'", ImageView.class);
    homeView.fhCountOrders = Utils.findRequiredViewAsType(view, R.id.tv_fragment_home_tariff_orders_count, "field 'fhCountOrders'", TextView.class);
    homeView.fhIcTime = Utils.findRequiredViewAsType(view, R.id.iv_fragment_home_tariff_time, "field 'fhIcTime'", ImageView.class);
    homeView.fhTime = Utils.findRequiredViewAsType(view, R.id.tv_fragment_home_tariff_time, "field 'fhTime'", TextView.class);
    View viewCvButtonTaximetr = Utils.findRequiredView(view, R.id.cv_fragment_home_button_taximetr, "field 'cvButtonTaximetr' and method 'onTaximeterClick'");
    homeView.cvButtonTaximetr = Utils.castView(viewCvButtonTaximetr, R.id.cv_fragment_home_button_taximetr, "field 'cvButtonTaximetr'", CardView.class);
    cvButtonTaximetrClickTarget = viewCvButtonTaximetr;
    viewCvButtonTaximetr.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        homeView.onTaximeterClick();
      }
    });
    homeView.ivTaximiter = Utils.findRequiredViewAsType(view, R.id.iv_fragment_home_taximiter_title, "field 'ivTaximiter'", ImageView.class);
    homeView.tvTaximiterTitle = Utils.findRequiredViewAsType(view, R.id.tv_fragment_home_taximiter_title, "field 'tvTaximiterTitle'", TextView.class);
    homeView.orderCount = Utils.findRequiredViewAsType(view, R.id.tv_fragment_home_orders_count, "field 'orderCount'", TextView.class);
    homeView.myCount = Utils.findRequiredViewAsType(view, R.id.tv_fragment_home_current_orders_count, "field 'myCount'", TextView.class);
    homeView.homeValueFinance = Utils.findRequiredViewAsType(view, R.id.tv_fragment_home_money_value, "field 'homeValueFinance'", TextView.class);
    View viewHomeContFinance = Utils.findRequiredView(view, R.id.cv_fragment_home_button_money, "field 'homeContFinance' and method 'onMoneyBalanceClick'");
    homeView.homeContFinance = Utils.castView(viewHomeContFinance, R.id.cv_fragment_home_button_money, "field 'homeContFinance'", CardView.class);
    homeContFinanceClickTarget = viewHomeContFinance;
    viewHomeContFinance.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        homeView.onMoneyBalanceClick();
      }
    });
    View viewCvButtonStand = Utils.findRequiredView(view, R.id.cv_fragment_home_button_stand, "field 'cvButtonStand' and method 'onStandClick'");
    homeView.cvButtonStand = Utils.castView(viewCvButtonStand, R.id.cv_fragment_home_button_stand, "field 'cvButtonStand'", CardView.class);
    cvButtonStandClickTarget = viewCvButtonStand;
    viewCvButtonStand.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        homeView.onStandClick();
      }
    });
    homeView.ivStand = Utils.findRequiredViewAsType(view, R.id.iv_fragment_home_button_stand, "field 'ivStand'", ImageView.class);
    homeView.tvStandName = Utils.findRequiredViewAsType(view, R.id.tv_fragment_home_button_stand_title, "field 'tvStandName'", TextView.class);
    homeView.subStand = Utils.findRequiredViewAsType(view, R.id.ll_fragment_home_stand_queue, "field 'subStand'", LinearLayout.class);
    homeView.tvStandQueueTotal = Utils.findRequiredViewAsType(view, R.id.tv_fragment_home_stand_queue_total, "field 'tvStandQueueTotal'", TextView.class);
    homeView.tvStandQueueCurrent = Utils.findRequiredViewAsType(view, R.id.tv_fragment_home_stand_queue_current, "field 'tvStandQueueCurrent'", TextView.class);
    View viewCvButtonOptions = Utils.findRequiredView(view, R.id.cv_fragment_home_button_option, "field 'cvButtonOptions' and method 'onOptionsClick'");
    homeView.cvButtonOptions = Utils.castView(viewCvButtonOptions, R.id.cv_fragment_home_button_option, "field 'cvButtonOptions'", CardView.class);
    cvButtonOptionsClickTarget = viewCvButtonOptions;
    viewCvButtonOptions.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        homeView.onOptionsClick();
      }
    });
    homeView.ivOptions = Utils.findRequiredViewAsType(view, R.id.iv_fragment_home_option, "field 'ivOptions'", ImageView.class);
    homeView.tvOptionsTitle = Utils.findRequiredViewAsType(view, R.id.tv_fragment_home_option_title, "field 'tvOptionsTitle'", TextView.class);
    homeView.tvOptionsValue = Utils.findRequiredViewAsType(view, R.id.tv_fragment_home_option_count, "field 'tvOptionsValue'", TextView.class);
    homeView.pushCount = Utils.findRequiredViewAsType(view, R.id.tv_fragment_home_drawer_notifications_count, "field 'pushCount'", TextView.class);
    homeView.tvAppVersion = Utils.findRequiredViewAsType(view, R.id.tv_fragment_home_drawer_version, "field 'tvAppVersion'", TextView.class);
    // The separator's field is a plain View, so it is looked up with no cast. It can fail only on
    // a missing id, never on type.
    homeView.vCovidSeparator = Utils.findRequiredView(view, R.id.fragment_home_drawer_covid_separator, "field 'vCovidSeparator'");
    homeView.ivCovid = Utils.findRequiredViewAsType(view, R.id.iv_fragment_home_drawer_covid, "field 'ivCovid'", ImageView.class);
    View viewTvCovid = Utils.findRequiredView(view, R.id.tv_fragment_home_drawer_covid, "field 'tvCovid' and method 'onCoronaClick'");
    homeView.tvCovid = Utils.castView(viewTvCovid, R.id.tv_fragment_home_drawer_covid, "field 'tvCovid'", TextView.class);
    tvCovidClickTarget = viewTvCovid;
    viewTvCovid.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        homeView.onCoronaClick();
      }
    });
    // From here on each view only gets a listener and no HomeView field is assigned, so the
    // description names just the method. After this the view is reachable only through its
    // ClickTarget field.
    View viewOrdersList = Utils.findRequiredView(view, R.id.cv_fragment_home_button_orders, "method 'onOrdersListClick'");
    ordersListClickTarget = viewOrdersList;
    viewOrdersList.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        homeView.onOrdersListClick();
      }
    });
    View viewExit = Utils.findRequiredView(view, R.id.cv_fragment_home_button_exit, "method 'onExitClick'");
    exitClickTarget = viewExit;
    viewExit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        homeView.onExitClick();
      }
    });
    View viewMenuPush = Utils.findRequiredView(view, R.id.tv_fragment_home_drawer_notifications, "method 'onMenuPushClick'");
    menuPushClickTarget = viewMenuPush;
    viewMenuPush.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        homeView.onMenuPushClick();
      }
    });
    View viewMenuSupport = Utils.findRequiredView(view, R.id.tv_fragment_home_drawer_support, "method 'onMenuSupportClick'");
    menuSupportClickTarget = viewMenuSupport;
    viewMenuSupport.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        homeView.onMenuSupportClick();
      }
    });
    View viewMenuCrash = Utils.findRequiredView(view, R.id.tv_fragment_home_drawer_debug, "method 'onMenuCrashClick'");
    menuCrashClickTarget = viewMenuCrash;
    viewMenuCrash.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        homeView.onMenuCrashClick();
      }
    });
    View viewMenuSettings = Utils.findRequiredView(view, R.id.tv_fragment_home_drawer_settings, "method 'onMenuSettingsClick'");
    menuSettingsClickTarget = viewMenuSettings;
    viewMenuSettings.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        homeView.onMenuSettingsClick();
      }
    });
    // This is the last listener installed. unbind clears the fourteen targets in the same order
    // they are set in this constructor.
    View viewMenuInfo = Utils.findRequiredView(view, R.id.tv_fragment_home_drawer_about, "method 'onMenuInfoClick'");
    menuInfoClickTarget = viewMenuInfo;
    viewMenuInfo.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        homeView.onMenuInfoClick();
      }
    });
  }

  /**
   * Reverses the constructor for the HomeView it bound. The field is checked and nulled before
   * anything else, so a second call throws IllegalStateException at once. It never reaches the
   * target fields, which are already null after the first call. Once this returns, the HomeView
   * fields are null, and HomeView code run afterwards must not use them.
   */
  @Override
  public void unbind() {
    // The local copy keeps the HomeView reachable for the clearing steps after the field itself is
    // nulled.
    HomeView homeView = this.homeView;
    if (homeView == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.homeView = null;

    // Every field set in the constructor is nulled, so the HomeView no longer holds the layout's
    // views once it is unbound. The seven click-only views have no field to clear here.
    homeView.drawerLayout = null;
    homeView.toolbar = null;
    homeView.viewLostGps = null;
    homeView.flShiftState = null;
    homeView.swShiftState = null;
    homeView.tvShiftOn = null;
    homeView.tvShiftOff = null;
    homeView.ivCarModel = null;
    homeView.tvRegNum = null;
    homeView.tvCarModel = null;
    homeView.ivCallSign = null;
    homeView.tvCallSign = null;
    homeView.cvButtonTariff = null;
    homeView.ivTariff = null;
    homeView.tvTariffTitle = null;
    homeView.contPlan = null;
    homeView.fhIcMyOrders = null;
    homeView.fhCountOrders = null;
    homeView.fhIcTime = null;
    homeView.fhTime = null;
    homeView.cvButtonTaximetr = null;
    homeView.ivTaximiter = null;
    homeView.tvTaximiterTitle = null;
    homeView.orderCount = null;
    homeView.myCount = null;
    homeView.homeValueFinance = null;
    homeView.homeContFinance = null;
    homeView.cvButtonStand = null;
    homeView.ivStand = null;
    homeView.tvStandName = null;
    homeView.subStand = null;
    homeView.tvStandQueueTotal = null;
    homeView.tvStandQueueCurrent = null;
    homeView.cvButtonOptions = null;
    homeView.ivOptions = null;
    homeView.tvOptionsTitle = null;
    homeView.tvOptionsValue = null;
    homeView.pushCount = null;
    homeView.tvAppVersion = null;
    homeView.vCovidSeparator = null;
    homeView.ivCovid = null;
    homeView.tvCovid = null;

    // Removing each listener drops the anonymous class that captured homeView, so the layout's
    // views stop referencing it. Nulling the target then drops this binding's own reference. Each
    // target was set in the constructor, so none is null on a first call.
    flShiftStateClickTarget.setOnClickListener(null);
    flShiftStateClickTarget = null;
    cvButtonTariffClickTarget.setOnClickListener(null);
    cvButtonTariffClickTarget = null;
    cvButtonTaximetrClickTarget.setOnClickListener(null);
    cvButtonTaximetrClickTarget = null;
    homeContFinanceClickTarget.setOnClickListener(null);
    homeContFinanceClickTarget = null;
    cvButtonStandClickTarget.setOnClickListener(null);
    cvButtonStandClickTarget = null;
    cvButtonOptionsClickTarget.setOnClickListener(null);
    cvButtonOptionsClickTarget = null;
    tvCovidClickTarget.setOnClickListener(null);
    tvCovidClickTarget = null;
    // These seven targets are the click-only views. They are cleared here because no HomeView
    // field points at them.
    ordersListClickTarget.setOnClickListener(null);
    ordersListClickTarget = null;
    exitClickTarget.setOnClickListener(null);
    exitClickTarget = null;
    menuPushClickTarget.setOnClickListener(null);
    menuPushClickTarget = null;
    menuSupportClickTarget.setOnClickListener(null);
    menuSupportClickTarget = null;
    menuCrashClickTarget.setOnClickListener(null);
    menuCrashClickTarget = null;
    menuSettingsClickTarget.setOnClickListener(null);
    menuSettingsClickTarget = null;
    menuInfoClickTarget.setOnClickListener(null);
    menuInfoClickTarget = null;
  }
}
