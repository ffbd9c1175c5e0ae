/*
 * Connects a TaximeterHiveView to the child views of a source View and routes taps on twelve of
 * those views to the view's handler methods. The constructor looks up each view by resource id,
 * assigns it to the target's fields, and attaches a debouncing click listener that calls the
 * matching method. unbind reverses this: it nulls every target field, detaches all twelve
 * listeners and drops its own references. Each binding supports one unbind, which must come after
 * the constructor has finished.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeterhive;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.AnimatedGpsImage;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class TaximeterHiveView_ViewBinding implements Unbinder {
  /**
   * Held until unbind clears it, and used there as the marker that the binding is still live.
   */
  private TaximeterHiveView target;

  /**
   * One reference per view that received a listener. Six of them (menu button, close menu, menu
   * details, add point, edit route, hide navigation) have no target field, so these references are
   * the only way unbind can reach those views.
   */
  private View deldayView;
  private View menuActionView;
  private View cancelOrderView;
  private View releaseOrderPlacementView;
  private View idleView;
  private View menuRelView;
  private View menuButtonView;
  private View closeMenuView;
  private View menuDetailsView;
  private View addPointView;
  private View editRouteView;
  private View hideNavigationView;

  @UiThread
  public TaximeterHiveView_ViewBinding(final TaximeterHiveView target, View source) {
    this.target = target;

    // Scratch reference for each clickable view, reused for the field assignment, the stored
    // reference and the listener.
    View view;
    // Each findRequired call throws if the id is absent from source or, for the AsType variants,
    // if the view is not the requested class. A layout missing any of these ids therefore fails
    // during binding, not later on the first use of the field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_taximetr_hive, "field 'mToolbar'", Toolbar.class);
    target.vAddress = Utils.findRequiredViewAsType(source, R.id.owm_address, "field 'vAddress'", TextView.class);
    target.vAddressType = Utils.findRequiredViewAsType(source, R.id.owm_address_type, "field 'vAddressType'", TextView.class);
    // The lookup description names both the field and the handler, so an error message for this id
    // shows which binding it came from.
    view = Utils.findRequiredView(source, R.id.owm_button_delay, "field 'vDelay' and method 'onDelayClicked'");
    target.vDelay = view;
    deldayView = view;
    // The debouncing listener reaches the view only through doClick, so rapid repeated taps do not
    // each call onDelayClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelayClicked();
      }
    });
    // vMenu is only stored, with no listener attached. Taps on it reach no handler from this
    // binding.
    target.vMenu = Utils.findRequiredView(source, R.id.owm_menu, "field 'vMenu'");
    view = Utils.findRequiredView(source, R.id.owm_menu_action, "field 'vMenuActionButton' and method 'onActionClicked'");
    // castView checks that the found view is a TextView for the field, while the listener is set
    // on the same uncast view.
    target.vMenuActionButton = Utils.castView(view, R.id.owm_menu_action, "field 'vMenuActionButton'", TextView.class);
    menuActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.owm_menu_cancel_order, "field 'vMenuCancelButton' and method 'onCancelOrderClicked'");
    target.vMenuCancelButton = Utils.castView(view, R.id.owm_menu_cancel_order, "field 'vMenuCancelButton'", TextView.class);
    cancelOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelOrderClicked();
      }
    });
    // vReleaseOrderPlacement stays a plain View, so no cast is needed before storing it.
    view = Utils.findRequiredView(source, R.id.owm_rel_placement, "field 'vReleaseOrderPlacement' and method 'onReleaseOrderClicked'");
    target.vReleaseOrderPlacement = view;
    releaseOrderPlacementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReleaseOrderClicked();
      }
    });
    target.vReleaseOrderAddress = Utils.findRequiredViewAsType(source, R.id.owm_rel_adress_start, "field 'vReleaseOrderAddress'", TextView.class);
    target.vRideTime = Utils.findRequiredViewAsType(source, R.id.owm_ride_time, "field 'vRideTime'", TextView.class);
    target.vRideDist = Utils.findRequiredViewAsType(source, R.id.owm_ride_dist, "field 'vRideDist'", TextView.class);
    target.vRideSpeed = Utils.findRequiredViewAsType(source, R.id.owm_ride_speed, "field 'vRideSpeed'", TextView.class);
    // The idle button and its icon and time labels are bound separately; only the button itself
    // gets the onIdleClicked listener.
    view = Utils.findRequiredView(source, R.id.owm_button_idle, "field 'vIdleButton' and method 'onIdleClicked'");
    target.vIdleButton = view;
    idleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIdleClicked();
      }
    });
    target.vIdleIcon = Utils.findRequiredViewAsType(source, R.id.owm_button_idle_icon, "field 'vIdleIcon'", ImageView.class);
    target.vIdleTime = Utils.findRequiredViewAsType(source, R.id.owm_button_idle_time, "field 'vIdleTime'", TextView.class);
    target.vMenuRideItems = Utils.findRequiredView(source, R.id.owm_menu_ride_items, "field 'vMenuRideItems'");
    // Taps on vMenuRel call onExemptClicked on the target.
    view = Utils.findRequiredView(source, R.id.owm_menu_rel, "field 'vMenuRel' and method 'onExemptClicked'");
    target.vMenuRel = Utils.castView(view, R.id.owm_menu_rel, "field 'vMenuRel'", TextView.class);
    menuRelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExemptClicked();
      }
    });
    // The status indicators, SMS and call icons and the GPS image are display-only here and get no
    // listeners.
    target.disallowContractor = Utils.findRequiredViewAsType(source, R.id.cont_name_disallow_contractor, "field 'disallowContractor'", LinearLayout.class);
    target.mWorkHeader = Utils.findRequiredViewAsType(source, R.id.tv_fragment_taximetr_hive_status_subtitle, "field 'mWorkHeader'", TextView.class);
    target.mWorkHeaderUp = Utils.findRequiredViewAsType(source, R.id.tv_fragment_taximetr_hive_status_title, "field 'mWorkHeaderUp'", TextView.class);
    target.mStatIndicators = Utils.findRequiredView(source, R.id.linear_layout_fragment_taximetr_hive_status_indicators, "field 'mStatIndicators'");
    target.mStatSms = Utils.findRequiredViewAsType(source, R.id.iv_fragment_taximetr_hive_sms_status, "field 'mStatSms'", ImageView.class);
    target.mStatCall = Utils.findRequiredViewAsType(source, R.id.iv_fragment_taximetr_hive_call_status, "field 'mStatCall'", ImageView.class);
    target.mGpsLostImageView = Utils.findRequiredViewAsType(source, R.id.iv_fragment_order_work_map_gps, "field 'mGpsLostImageView'", AnimatedGpsImage.class);
    // Like the five lookups after it, this view is looked up only to receive a handler and is kept
    // only in a binding field.
    view = Utils.findRequiredView(source, R.id.owm_button_menu, "method 'onMenuClicked'");
    menuButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.owm_close_menu, "method 'onCloseMenuClicked'");
    closeMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseMenuClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.owm_menu_details, "method 'onMenuDetailsClicked'");
    menuDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuDetailsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.owm_menu_add_point, "method 'onAddPoint'");
    addPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPoint();
      }
    });
    view = Utils.findRequiredView(source, R.id.owm_menu_edit_route, "method 'onEditRoute'");
    editRouteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditRoute();
      }
    });
    // The last listener set up; unbind detaches the same twelve listeners, ending with this one.
    view = Utils.findRequiredView(source, R.id.owm_menu_hide_navigation, "method 'onHideNavigationClick'");
    hideNavigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHideNavigationClick();
      }
    });
  }

  @Override
  public void unbind() {
    TaximeterHiveView target = this.target;
    // A second call throws instead of failing on the already-nulled listener references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field is touched, so a retry after a failure partway through still
    // reports that the bindings were already cleared.
    this.target = null;

    // Nulls exactly the fields assigned in the constructor, so the target holds no references to
    // views from this source afterwards.
    target.mToolbar = null;
    target.vAddress = null;
    target.vAddressType = null;
    target.vDelay = null;
    target.vMenu = null;
    target.vMenuActionButton = null;
    target.vMenuCancelButton = null;
    target.vReleaseOrderPlacement = null;
    target.vReleaseOrderAddress = null;
    target.vRideTime = null;
    target.vRideDist = null;
    target.vRideSpeed = null;
    target.vIdleButton = null;
    target.vIdleIcon = null;
    target.vIdleTime = null;
    target.vMenuRideItems = null;
    target.vMenuRel = null;
    target.disallowContractor = null;
    target.mWorkHeader = null;
    target.mWorkHeaderUp = null;
    target.mStatIndicators = null;
    target.mStatSms = null;
    target.mStatCall = null;
    target.mGpsLostImageView = null;

    // Each anonymous listener captures the target, so removing it stops these views from holding
    // onto the TaximeterHiveView after unbinding.
    deldayView.setOnClickListener(null);
    deldayView = null;
    menuActionView.setOnClickListener(null);
    menuActionView = null;
    cancelOrderView.setOnClickListener(null);
    cancelOrderView = null;
    releaseOrderPlacementView.setOnClickListener(null);
    releaseOrderPlacementView = null;
    idleView.setOnClickListener(null);
    idleView = null;
    menuRelView.setOnClickListener(null);
    menuRelView = null;
    menuButtonView.setOnClickListener(null);
    menuButtonView = null;
    closeMenuView.setOnClickListener(null);
    closeMenuView = null;
    menuDetailsView.setOnClickListener(null);
    menuDetailsView = null;
    addPointView.setOnClickListener(null);
    addPointView = null;
    editRouteView.setOnClickListener(null);
    editRouteView = null;
    // After this line every listener and stored view reference is gone, and the binding can only
    // reject further unbind calls.
    hideNavigationView.setOnClickListener(null);
    hideNavigationView = null;
  }
}
