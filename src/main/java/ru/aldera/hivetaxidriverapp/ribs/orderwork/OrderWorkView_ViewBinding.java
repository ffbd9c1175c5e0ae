/*
 * Uses ButterKnife to bind OrderWorkView's widget fields to views in a layout and to route four
 * clicks to its handler methods. The constructor looks up each id under source, casts the view to
 * the field's type and stores it on the target. It also keeps the four clickable views in its own
 * fields so unbind() can later strip their listeners. unbind() works once: it drops the target
 * reference, nulls every bound field and detaches the listeners. A second call throws
 * IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderwork;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.AnimatedGpsImage;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class OrderWorkView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); null here means the bindings were already
   * released.
   */
  private OrderWorkView target;

  /**
   * Held only so unbind() can detach the pause-delay click listener; the next three view fields
   * play the same role for the cancel, action and navigator buttons.
   */
  private View orderSetTimeDelayView;

  private View orderWorkCancelButtonView;

  private View orderWorkActionButtonView;

  private View navigatorButtonView;

  /**
   * Must run on the UI thread. Every lookup is required, so a layout missing any id, or holding a
   * view of another class, makes the constructor throw partway through. The description string
   * naming the field goes into the error message.
   */
  @UiThread
  public OrderWorkView_ViewBinding(OrderWorkView target, View source) {
    this.target = target;

    // Reused for each view that needs a click listener, so the untyped View can be wired after it
    // has been cast into a field.
    View view;
    target.orderWorkInfoStateText = Utils.findRequiredViewAsType(source, R.id.order_work_info_state_text, "field 'orderWorkInfoStateText'", TextView.class);
    target.orderWorkInfoTimer = Utils.findRequiredViewAsType(source, R.id.order_work_info_timer, "field 'orderWorkInfoTimer'", TextView.class);
    target.orderWorkInfoTimerSec = Utils.findRequiredViewAsType(source, R.id.order_work_info_timer_sec, "field 'orderWorkInfoTimerSec'", TextView.class);
    target.orderWorkInfoProgressbar = Utils.findRequiredViewAsType(source, R.id.order_work_info_progressbar, "field 'orderWorkInfoProgressbar'", ProgressBar.class);
    target.orderInfoAddressList = Utils.findRequiredViewAsType(source, R.id.order_info_address_list, "field 'orderInfoAddressList'", LinearLayout.class);
    target.orderInfoDtSupplyDistance = Utils.findRequiredViewAsType(source, R.id.order_info_dt_supply_distance, "field 'orderInfoDtSupplyDistance'", TextView.class);
    target.orderInfoDtSupport2 = Utils.findRequiredViewAsType(source, R.id.order_info_dt_support2, "field 'orderInfoDtSupport2'", ImageView.class);
    target.orderInfoDtSupport1 = Utils.findRequiredViewAsType(source, R.id.order_info_dt_support1, "field 'orderInfoDtSupport1'", TextView.class);
    target.orderWorkStatSms = Utils.findRequiredViewAsType(source, R.id.order_work_stat_sms, "field 'orderWorkStatSms'", ImageView.class);
    target.orderWorkStatCall = Utils.findRequiredViewAsType(source, R.id.order_work_stat_call, "field 'orderWorkStatCall'", ImageView.class);
    // Lookup and cast are split so the same View both gets the FrameLayout cast for the field and
    // receives the listener; the description names the field and the handler for error messages.
    view = Utils.findRequiredView(source, R.id.order_set_time_delay, "field 'orderSetTimeDelay' and method 'onPauseTimeDelayClicked'");
    target.orderSetTimeDelay = Utils.castView(view, R.id.order_set_time_delay, "field 'orderSetTimeDelay'", FrameLayout.class);
    // Saved before the listener is set so unbind() can reach this view even though the field on
    // the target is nulled first.
    orderSetTimeDelayView = view;
    // DebouncingOnClickListener ignores a click that follows a handled one before its re-enable
    // has run on the main thread, so a fast double tap calls onPauseTimeDelayClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseTimeDelayClicked();
      }
    });
    target.bonusValue = Utils.findRequiredViewAsType(source, R.id.bonus_value, "field 'bonusValue'", TextView.class);
    target.totalValue = Utils.findRequiredViewAsType(source, R.id.total_value, "field 'totalValue'", TextView.class);
    target.orderInfoCost = Utils.findRequiredViewAsType(source, R.id.order_info_cost, "field 'orderInfoCost'", LinearLayout.class);
    target.bonusContainer = Utils.findRequiredViewAsType(source, R.id.bonus_container, "field 'bonusContainer'", LinearLayout.class);
    target.contTrackDistance = Utils.findRequiredViewAsType(source, R.id.cont_track_distance, "field 'contTrackDistance'", LinearLayout.class);
    target.ioTrackDistance = Utils.findRequiredViewAsType(source, R.id.io_track_distance, "field 'ioTrackDistance'", TextView.class);
    target.ioTrackDistanceKm = Utils.findRequiredViewAsType(source, R.id.io_track_distance_km, "field 'ioTrackDistanceKm'", TextView.class);
    // Same find, cast, save and listen sequence as the pause-delay view, with the cancel button
    // cast to ImageView.
    view = Utils.findRequiredView(source, R.id.order_work_cancel_button, "field 'orderWorkCancelButton' and method 'onOrderWorkCancelButtonClicked'");
    target.orderWorkCancelButton = Utils.castView(view, R.id.order_work_cancel_button, "field 'orderWorkCancelButton'", ImageView.class);
    orderWorkCancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderWorkCancelButtonClicked();
      }
    });
    // The action button follows the same sequence; its click goes to onAcceptButtonClicked.
    view = Utils.findRequiredView(source, R.id.order_work_action_button, "field 'orderWorkActionButton' and method 'onAcceptButtonClicked'");
    target.orderWorkActionButton = Utils.castView(view, R.id.order_work_action_button, "field 'orderWorkActionButton'", ImageView.class);
    orderWorkActionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptButtonClicked();
      }
    });
    target.costTaximetr = Utils.findRequiredViewAsType(source, R.id.cost_taximetr, "field 'costTaximetr'", LinearLayout.class);
    target.costDefault = Utils.findRequiredViewAsType(source, R.id.cost_default, "field 'costDefault'", TextView.class);
    target.IOBeznal = Utils.findRequiredViewAsType(source, R.id.i_o_beznal, "field 'IOBeznal'", LinearLayout.class);
    target.valyeCurrencyShort = Utils.findRequiredViewAsType(source, R.id.valye_currency_short, "field 'valyeCurrencyShort'", TextView.class);
    target.valyeAdd = Utils.findRequiredViewAsType(source, R.id.valye_add, "field 'valyeAdd'", TextView.class);
    target.icAddCost = Utils.findRequiredViewAsType(source, R.id.ic_add_cost, "field 'icAddCost'", ImageView.class);
    target.ioOrderCostModifier = Utils.findRequiredViewAsType(source, R.id.io_order_cost_modifier, "field 'ioOrderCostModifier'", LinearLayout.class);
    target.contHasPreorderTime = Utils.findRequiredViewAsType(source, R.id.cont_has_preorder_time, "field 'contHasPreorderTime'", LinearLayout.class);
    target.ioPreTime = Utils.findRequiredViewAsType(source, R.id.io_pre_time, "field 'ioPreTime'", TextView.class);
    // loyaltyContainer is bound as a plain View with no cast, so any view class at this id is
    // accepted.
    target.loyaltyContainer = Utils.findRequiredView(source, R.id.loyalty_container, "field 'loyaltyContainer'");
    target.loyaltyValue = Utils.findRequiredViewAsType(source, R.id.loyalty_value, "field 'loyaltyValue'", TextView.class);
    target.kmStart = Utils.findRequiredViewAsType(source, R.id.a_n_maps_km_start, "field 'kmStart'", TextView.class);
    target.timeStart = Utils.findRequiredViewAsType(source, R.id.a_n_maps_time_start, "field 'timeStart'", TextView.class);
    target.kmRoute = Utils.findRequiredViewAsType(source, R.id.a_n_maps_km_route, "field 'kmRoute'", TextView.class);
    target.timeRoute = Utils.findRequiredViewAsType(source, R.id.a_n_maps_time_route, "field 'timeRoute'", TextView.class);
    // App-defined view classes are cast like platform widgets; a different view at this id fails
    // the cast and stops binding.
    target.mGpsLostImageView = Utils.findRequiredViewAsType(source, R.id.iv_fragment_order_info_gps, "field 'mGpsLostImageView'", AnimatedGpsImage.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_order_work, "field 'mToolbar'", Toolbar.class);
    // The navigator button has no target field and only a click handler, so navigatorButtonView is
    // the one reference kept to it.
    view = Utils.findRequiredView(source, R.id.btn_fragment_order_work_navigator, "method 'onShowNavigatorClick'");
    navigatorButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowNavigatorClick();
      }
    });
  }

  /**
   * Releases everything the constructor bound; the target must not use these fields afterwards,
   * since they are all null.
   */
  @Override
  public void unbind() {
    OrderWorkView target = this.target;
    // The target is copied to a local and then nulled, so a repeat call finds null here and throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first means that if anything below throws, the binding already counts
    // as released.
    this.target = null;

    // Dropping these references stops the OrderWorkView from keeping the old widgets after
    // unbinding.
    target.orderWorkInfoStateText = null;
    target.orderWorkInfoTimer = null;
    target.orderWorkInfoTimerSec = null;
    target.orderWorkInfoProgressbar = null;
    target.orderInfoAddressList = null;
    target.orderInfoDtSupplyDistance = null;
    target.orderInfoDtSupport2 = null;
    target.orderInfoDtSupport1 = null;
    target.orderWorkStatSms = null;
    target.orderWorkStatCall = null;
    target.orderSetTimeDelay = null;
    target.bonusValue = null;
    target.totalValue = null;
    target.orderInfoCost = null;
    target.bonusContainer = null;
    target.contTrackDistance = null;
    target.ioTrackDistance = null;
    target.ioTrackDistanceKm = null;
    target.orderWorkCancelButton = null;
    target.orderWorkActionButton = null;
    target.costTaximetr = null;
    target.costDefault = null;
    target.IOBeznal = null;
    target.valyeCurrencyShort = null;
    target.valyeAdd = null;
    target.icAddCost = null;
    target.ioOrderCostModifier = null;
    target.contHasPreorderTime = null;
    target.ioPreTime = null;
    target.loyaltyContainer = null;
    target.loyaltyValue = null;
    target.kmStart = null;
    target.timeStart = null;
    target.kmRoute = null;
    target.timeRoute = null;
    target.mGpsLostImageView = null;
    target.mToolbar = null;

    // Each anonymous listener captured the target, so removing them stops a still-attached view
    // from keeping the OrderWorkView reachable or forwarding clicks to it.
    orderSetTimeDelayView.setOnClickListener(null);
    orderSetTimeDelayView = null;
    orderWorkCancelButtonView.setOnClickListener(null);
    orderWorkCancelButtonView = null;
    orderWorkActionButtonView.setOnClickListener(null);
    orderWorkActionButtonView = null;
    navigatorButtonView.setOnClickListener(null);
    navigatorButtonView = null;
  }
}
