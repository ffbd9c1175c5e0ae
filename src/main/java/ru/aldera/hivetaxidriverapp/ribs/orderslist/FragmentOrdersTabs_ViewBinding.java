/*
 * Connects a FragmentOrdersTabs instance to the views of its inflated layout. The constructor
 * looks up each required view under the given root, stores it in a field of the fragment, and
 * wires click listeners on four tab containers, an offline button and a radar settings button.
 * unbind reverses this: it nulls the fragment's view fields and detaches the listeners. It expects
 * one constructor call per root view and one unbind call afterwards, and a second unbind throws
 * IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderslist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.AnimatedGpsImage;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class FragmentOrdersTabs_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills. It stays non-null until unbind runs, and unbind
   * treats null as "already cleared".
   */
  private FragmentOrdersTabs target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners. The four tab
   * views are the same objects that are later collected into tabCont.
   */
  private View tabOneView;

  private View tabTwoView;

  private View tabThreeView;

  private View tabFourView;

  private View driverOfflineButton;

  private View radarSettingsButton;

  /**
   * Must run on the UI thread. Each string argument names the field or method being bound and only
   * serves as the message when a required view is missing or has the wrong type.
   */
  @UiThread
  public FragmentOrdersTabs_ViewBinding(FragmentOrdersTabs target, View source) {
    this.target = target;

    // Scratch variable reused for each view that gets a click listener.
    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.orders_tabs_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.order_tabs_toolbar, "field 'mToolbar'", Toolbar.class);
    target.switcher = Utils.findRequiredViewAsType(source, R.id.radar_switcher, "field 'switcher'", SwitchButton.class);
    target.radarHeader = Utils.findRequiredViewAsType(source, R.id.radar_header, "field 'radarHeader'", LinearLayout.class);
    target.radarTextStatusInfo = Utils.findRequiredViewAsType(source, R.id.radar_text_statys_info, "field 'radarTextStatusInfo'", TextView.class);
    target.radarCostStatusInfo = Utils.findRequiredViewAsType(source, R.id.radar_cost_statys_info, "field 'radarCostStatusInfo'", TextView.class);
    target.radarKmInfo = Utils.findRequiredViewAsType(source, R.id.radar_km_info, "field 'radarKmInfo'", TextView.class);
    target.radarKm = Utils.findRequiredViewAsType(source, R.id.radar_km, "field 'radarKm'", TextView.class);
    target.radarCurrencyString = Utils.findRequiredViewAsType(source, R.id.radar_currency_string, "field 'radarCurrencyString'", TextView.class);
    // radarPrefixInfo, mStandBaloon and mStandPlacement are looked up as plain View with no cast,
    // unlike the typed fields around them.
    target.radarPrefixInfo = Utils.findRequiredView(source, R.id.radar_prefix_info, "field 'radarPrefixInfo'");
    target.mapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mapContainer'", FrameLayout.class);
    target.mStandQueue = Utils.findRequiredViewAsType(source, R.id.toolbar_stand_queue, "field 'mStandQueue'", TextView.class);
    target.mStandBaloon = Utils.findRequiredView(source, R.id.toolbar_stand_baloon, "field 'mStandBaloon'");
    target.mStandTotal = Utils.findRequiredViewAsType(source, R.id.toolbar_stand_total, "field 'mStandTotal'", TextView.class);
    target.mStandName = Utils.findRequiredViewAsType(source, R.id.toolbar_stand_name, "field 'mStandName'", TextView.class);
    target.mStandPlacement = Utils.findRequiredView(source, R.id.toolbar_stand_placement, "field 'mStandPlacement'");
    target.ivLostGps = Utils.findRequiredViewAsType(source, R.id.iv_fragment_order_tabs_gps, "field 'ivLostGps'", AnimatedGpsImage.class);
    view = Utils.findRequiredView(source, R.id.order_tabs_1, "method 'onTab1Clicked'");
    tabOneView = view;
    // Butter Knife's debouncing listener ignores further clicks until its re-enable step is
    // handled on the main thread, so a quick double tap calls onTab1Clicked once. The listener
    // captures target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTab1Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_tabs_2, "method 'onTab2Clicked'");
    tabTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTab2Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_tabs_3, "method 'onTab3Clicked'");
    tabThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTab3Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.order_tabs_4, "method 'onTab4Clicked'");
    tabFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTab4Clicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_driver_offline, "method 'setDriverOffline'");
    driverOfflineButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDriverOffline();
      }
    });
    view = Utils.findRequiredView(source, R.id.radar_settings, "method 'onShowSettingsRadar'");
    radarSettingsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowSettingsRadar();
      }
    });
    // arrayFilteringNull builds the array and drops null entries. Every lookup here is required,
    // so tabIndicators always has four entries, ordered tab 1 to tab 4.
    target.tabIndicators = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.order_tabs_indicator1, "field 'tabIndicators'"), Utils.findRequiredView(source, R.id.order_tabs_indicator2, "field 'tabIndicators'"), Utils.findRequiredView(source, R.id.order_tabs_indicator3, "field 'tabIndicators'"), Utils.findRequiredView(source, R.id.order_tabs_indicator4, "field 'tabIndicators'"));
    // These reuse ids order_tabs_1..4, so the entries are the same View objects as tabOneView
    // through tabFourView and already carry the click listeners set above.
    target.tabCont = Utils.arrayFilteringNull(Utils.findRequiredView(source, R.id.order_tabs_1, "field 'tabCont'"), Utils.findRequiredView(source, R.id.order_tabs_2, "field 'tabCont'"), Utils.findRequiredView(source, R.id.order_tabs_3, "field 'tabCont'"), Utils.findRequiredView(source, R.id.order_tabs_4, "field 'tabCont'"));
    // tabNames has only three entries while tabIndicators, tabCont and tabIcons have four, so an
    // index lines up across all four arrays only for the first three tabs.
    target.tabNames = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.order_tabs_name1, "field 'tabNames'", TextView.class), Utils.findRequiredViewAsType(source, R.id.order_tabs_name2, "field 'tabNames'", TextView.class), Utils.findRequiredViewAsType(source, R.id.order_tabs_name3, "field 'tabNames'", TextView.class));
    target.tabIcons = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.order_tabs_icon_name1, "field 'tabIcons'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.order_tabs_icon_name2, "field 'tabIcons'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.order_tabs_icon_name3, "field 'tabIcons'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.order_tabs_icon_name4, "field 'tabIcons'", ImageView.class));
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled before any other work, so a repeated
    // call fails at the check instead of clearing twice.
    FragmentOrdersTabs target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from holding on to views once its layout is
    // released.
    target.mViewPager = null;
    target.mToolbar = null;
    target.switcher = null;
    target.radarHeader = null;
    target.radarTextStatusInfo = null;
    target.radarCostStatusInfo = null;
    target.radarKmInfo = null;
    target.radarKm = null;
    target.radarCurrencyString = null;
    target.radarPrefixInfo = null;
    target.mapContainer = null;
    target.mStandQueue = null;
    target.mStandBaloon = null;
    target.mStandTotal = null;
    target.mStandName = null;
    target.mStandPlacement = null;
    target.ivLostGps = null;
    target.tabIndicators = null;
    target.tabCont = null;
    target.tabNames = null;
    target.tabIcons = null;

    // Removing the listeners breaks the link from each view back to the fragment through the
    // listener's captured target. The view references are dropped afterwards.
    tabOneView.setOnClickListener(null);
    tabOneView = null;
    tabTwoView.setOnClickListener(null);
    tabTwoView = null;
    tabThreeView.setOnClickListener(null);
    tabThreeView = null;
    tabFourView.setOnClickListener(null);
    tabFourView = null;
    driverOfflineButton.setOnClickListener(null);
    driverOfflineButton = null;
    radarSettingsButton.setOnClickListener(null);
    radarSettingsButton = null;
  }
}
