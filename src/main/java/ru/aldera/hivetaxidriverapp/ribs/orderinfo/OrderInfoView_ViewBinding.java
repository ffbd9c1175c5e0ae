/*
 * Binds the views of an order-information layout to the fields of an OrderInfoView, wires three of
 * them to click handlers, and undoes all of this on unbind. The constructor looks up each id under
 * the given root view and stores the result in the matching target field. For the address list,
 * the buy container and the cancel image it also keeps the view here and attaches a debouncing
 * listener that calls a target method. unbind may be called once; it nulls every field it set and
 * detaches the three listeners through the views kept here.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfo;

import android.view.View;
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

public final class OrderInfoView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind and is null afterwards, which is how a second unbind call is
   * detected.
   */
  private OrderInfoView target;

  /**
   * Kept only so unbind can detach the listener attached in the constructor; the next two fields
   * exist for the same reason.
   */
  private View ioAddressListView;

  private View ioContButtonBuyView;

  private View ioButtonCancelView;

  /**
   * Must run on the UI thread. Every lookup is required: a missing id, or a view that is not of
   * the requested class, makes ButterKnife throw IllegalStateException quoting the field
   * description, so the layout must contain all of these ids.
   */
  @UiThread
  public OrderInfoView_ViewBinding(OrderInfoView target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_order_info_toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // The view is found once as a plain View and then cast, so one instance serves as both the
    // field and the click source; the description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.io_address_list, "field 'ioAddressList' and method 'showNavigator'");
    target.ioAddressList = Utils.castView(view, R.id.io_address_list, "field 'ioAddressList'", LinearLayout.class);
    ioAddressListView = view;
    // After one click, DebouncingOnClickListener ignores further clicks on any such listener until
    // a runnable it posts to the view has run, so a quick double tap calls showNavigator once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the constructor parameter, not the field, so this still reaches the view
        // after unbind nulls this.target; that is why unbind must also remove the listener.
        target.showNavigator();
      }
    });
    target.IOBeznal = Utils.findRequiredViewAsType(source, R.id.i_o_beznal, "field 'IOBeznal'", LinearLayout.class);
    target.ioFareShortName = Utils.findRequiredViewAsType(source, R.id.io_fare_short_name, "field 'ioFareShortName'", TextView.class);
    target.bonusContainer = Utils.findRequiredViewAsType(source, R.id.bonus_container, "field 'bonusContainer'", LinearLayout.class);
    // Same find-then-cast pattern as the address list; here a click calls onBuyClick.
    view = Utils.findRequiredView(source, R.id.io_cont_button_buy, "field 'ioContButtonBuy' and method 'onBuyClick'");
    target.ioContButtonBuy = Utils.castView(view, R.id.io_cont_button_buy, "field 'ioContButtonBuy'", LinearLayout.class);
    ioContButtonBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyClick();
      }
    });
    target.bonusValue = Utils.findRequiredViewAsType(source, R.id.bonus_value, "field 'bonusValue'", TextView.class);
    target.totalValue = Utils.findRequiredViewAsType(source, R.id.total_value, "field 'totalValue'", TextView.class);
    target.orderInfoCost = Utils.findRequiredViewAsType(source, R.id.order_info_cost, "field 'orderInfoCost'", LinearLayout.class);
    target.contHasPreorderTime = Utils.findRequiredViewAsType(source, R.id.cont_has_preorder_time, "field 'contHasPreorderTime'", LinearLayout.class);
    target.ioPreTime = Utils.findRequiredViewAsType(source, R.id.io_pre_time, "field 'ioPreTime'", TextView.class);
    target.ioDistanceToStart = Utils.findRequiredViewAsType(source, R.id.io_distance_to_start, "field 'ioDistanceToStart'", TextView.class);
    target.ioContDistanceToStart = Utils.findRequiredViewAsType(source, R.id.io_cont_distance_to_start, "field 'ioContDistanceToStart'", LinearLayout.class);
    target.contDistRoute = Utils.findRequiredViewAsType(source, R.id.cont_dist_route, "field 'contDistRoute'", LinearLayout.class);
    target.trackDistance = Utils.findRequiredViewAsType(source, R.id.track_distance, "field 'trackDistance'", TextView.class);
    // Bound as a field only; unlike ioContButtonBuy, it gets no click listener here.
    target.ioButtonBuy = Utils.findRequiredViewAsType(source, R.id.io_button_buy, "field 'ioButtonBuy'", TextView.class);
    // The cancel image is the last of the three views given a listener; its click calls
    // onCancelClicked.
    view = Utils.findRequiredView(source, R.id.io_button_cancel, "field 'ioButtonCancel' and method 'onCancelClicked'");
    target.ioButtonCancel = Utils.castView(view, R.id.io_button_cancel, "field 'ioButtonCancel'", ImageView.class);
    ioButtonCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    target.ioConfirmProgressbar = Utils.findRequiredViewAsType(source, R.id.io_confirm_progressbar, "field 'ioConfirmProgressbar'", ProgressBar.class);
    target.imageOk = Utils.findRequiredViewAsType(source, R.id.image_ok, "field 'imageOk'", ImageView.class);
    target.costDefault = Utils.findRequiredViewAsType(source, R.id.cost_default, "field 'costDefault'", TextView.class);
    target.costTaximetr = Utils.findRequiredViewAsType(source, R.id.cost_taximetr, "field 'costTaximetr'", LinearLayout.class);
    target.ioOrderCostModifier = Utils.findRequiredViewAsType(source, R.id.io_order_cost_modifier, "field 'ioOrderCostModifier'", LinearLayout.class);
    target.ioDistanceToStartIcon = Utils.findRequiredViewAsType(source, R.id.io_distance_to_start_icon, "field 'ioDistanceToStartIcon'", ImageView.class);
    target.valyeAdd = Utils.findRequiredViewAsType(source, R.id.valye_add, "field 'valyeAdd'", TextView.class);
    target.valyeCurrencyShort = Utils.findRequiredViewAsType(source, R.id.valye_currency_short, "field 'valyeCurrencyShort'", TextView.class);
    target.icAddCost = Utils.findRequiredViewAsType(source, R.id.ic_add_cost, "field 'icAddCost'", ImageView.class);
    // foipBody and loyaltyContainer come from findRequiredView with no type, so they are assigned
    // as plain View with no class check.
    target.foipBody = Utils.findRequiredView(source, R.id.foip_body, "field 'foipBody'");
    target.loyaltyContainer = Utils.findRequiredView(source, R.id.loyalty_container, "field 'loyaltyContainer'");
    target.loyaltyValue = Utils.findRequiredViewAsType(source, R.id.loyalty_value, "field 'loyaltyValue'", TextView.class);
    target.cashLessOrderInfoText = Utils.findRequiredViewAsType(source, R.id.cashLessOrderInfoText, "field 'cashLessOrderInfoText'", TextView.class);
    target.icCashLessOrderInfo = Utils.findRequiredViewAsType(source, R.id.icCashLessOrderInfo, "field 'icCashLessOrderInfo'", ImageView.class);
    target.kmStart = Utils.findRequiredViewAsType(source, R.id.a_n_maps_km_start, "field 'kmStart'", TextView.class);
    target.timeStart = Utils.findRequiredViewAsType(source, R.id.a_n_maps_time_start, "field 'timeStart'", TextView.class);
    target.kmRoute = Utils.findRequiredViewAsType(source, R.id.a_n_maps_km_route, "field 'kmRoute'", TextView.class);
    target.timeRoute = Utils.findRequiredViewAsType(source, R.id.a_n_maps_time_route, "field 'timeRoute'", TextView.class);
    // This view must be the custom AnimatedGpsImage class, not just any ImageView, or the cast
    // fails.
    target.mGpsLostImageView = Utils.findRequiredViewAsType(source, R.id.iv_fragment_order_info_gps, "field 'mGpsLostImageView'", AnimatedGpsImage.class);
  }

  /**
   * Clears the target's fields so it no longer holds the view hierarchy, and removes the listeners
   * that still point at the target.
   */
  @Override
  public void unbind() {
    OrderInfoView target = this.target;
    // A second call lands here because the first set this.target to null; it throws rather than
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.ioAddressList = null;
    target.IOBeznal = null;
    target.ioFareShortName = null;
    target.bonusContainer = null;
    target.ioContButtonBuy = null;
    target.bonusValue = null;
    target.totalValue = null;
    target.orderInfoCost = null;
    target.contHasPreorderTime = null;
    target.ioPreTime = null;
    target.ioDistanceToStart = null;
    target.ioContDistanceToStart = null;
    target.contDistRoute = null;
    target.trackDistance = null;
    target.ioButtonBuy = null;
    target.ioButtonCancel = null;
    target.ioConfirmProgressbar = null;
    target.imageOk = null;
    target.costDefault = null;
    target.costTaximetr = null;
    target.ioOrderCostModifier = null;
    target.ioDistanceToStartIcon = null;
    target.valyeAdd = null;
    target.valyeCurrencyShort = null;
    target.icAddCost = null;
    target.foipBody = null;
    target.loyaltyContainer = null;
    target.loyaltyValue = null;
    target.cashLessOrderInfoText = null;
    target.icCashLessOrderInfo = null;
    target.kmStart = null;
    target.timeStart = null;
    target.kmRoute = null;
    target.timeRoute = null;
    target.mGpsLostImageView = null;

    // The anonymous listeners hold the target captured in the constructor; left attached, they
    // would keep calling into a view whose fields are now null.
    ioAddressListView.setOnClickListener(null);
    ioAddressListView = null;
    ioContButtonBuyView.setOnClickListener(null);
    ioContButtonBuyView = null;
    ioButtonCancelView.setOnClickListener(null);
    ioButtonCancelView = null;
  }
}
