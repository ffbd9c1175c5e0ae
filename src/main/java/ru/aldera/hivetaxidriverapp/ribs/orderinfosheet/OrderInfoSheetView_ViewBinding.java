/*
 * Attaches the views of an order-information sheet layout to an OrderInfoSheetView, routes clicks
 * on two of them to its methods, and reverses this on unbind. The constructor resolves eleven
 * typed fields by id under source. It then binds the accept button as both a field and a click
 * target, and the map image as a click target only. unbind is allowed once; it nulls the twelve
 * fields and detaches both listeners.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfosheet;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class OrderInfoSheetView_ViewBinding implements Unbinder {
  private OrderInfoSheetView target;

  /**
   * Stored only so unbind can remove the listeners; ivMapView is the only reference kept to the
   * map view, since this class assigns it to no target field.
   */
  private View btnAcceptView;

  private View ivMapView;

  /**
   * UI-thread only. A missing id or a view of the wrong class throws IllegalStateException naming
   * the quoted field, so all these ids must exist under source.
   */
  @UiThread
  public OrderInfoSheetView_ViewBinding(OrderInfoSheetView target, View source) {
    this.target = target;

    target.rvRoutes = Utils.findRequiredViewAsType(source, R.id.rv_dialog_order_info_route_list, "field 'rvRoutes'", RecyclerView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_info_time, "field 'tvOrderTime'", TextView.class);
    target.ivPayKind = Utils.findRequiredViewAsType(source, R.id.iv_dialog_order_info_pay_kind, "field 'ivPayKind'", ImageView.class);
    target.tvDistanceToPickupPoint = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_info_distance_to_pickup_point, "field 'tvDistanceToPickupPoint'", TextView.class);
    target.tvRouteDistance = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_info_route_distance, "field 'tvRouteDistance'", TextView.class);
    target.ivRedArrow = Utils.findRequiredViewAsType(source, R.id.iv_dialog_order_info_red_arrow, "field 'ivRedArrow'", ImageView.class);
    target.tvOrderCost = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_info_order_cost, "field 'tvOrderCost'", TextView.class);
    target.tvCostByBonuses = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_info_cost_by_bonuses, "field 'tvCostByBonuses'", TextView.class);
    target.ivBonuses = Utils.findRequiredViewAsType(source, R.id.iv_dialog_order_info_bonuses, "field 'ivBonuses'", ImageView.class);
    target.tvTariff = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_info_tariff, "field 'tvTariff'", TextView.class);
    target.tvAcceptCost = Utils.findRequiredViewAsType(source, R.id.tv_dialog_order_info_order_accept_cost, "field 'tvAcceptCost'", TextView.class);
    View view;
    // Found once as a View and then cast to Button, so the one instance is both the btnAccept
    // field and the click source.
    view = Utils.findRequiredView(source, R.id.btn_dialog_order_info_accept, "field 'btnAccept' and method 'onAcceptClick'");
    target.btnAccept = Utils.castView(view, R.id.btn_dialog_order_info_accept, "field 'btnAccept'", Button.class);
    btnAcceptView = view;
    // Debounced: after one click, further clicks on debouncing listeners are ignored until a
    // runnable posted to the view runs, so a quick double tap calls onAcceptClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAcceptClick();
      }
    });
    // Method-only binding: the view must exist, but no cast is done and no field is set.
    view = Utils.findRequiredView(source, R.id.iv_dialog_order_info_map, "method 'onMapClick'");
    ivMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the captured constructor parameter, which stays usable after unbind clears
        // this.target; hence unbind removes this listener.
        target.onMapClick();
      }
    });
  }

  @Override
  public void unbind() {
    OrderInfoSheetView target = this.target;
    // Reached on a second unbind, because the first one set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRoutes = null;
    target.tvOrderTime = null;
    target.ivPayKind = null;
    target.tvDistanceToPickupPoint = null;
    target.tvRouteDistance = null;
    target.ivRedArrow = null;
    target.tvOrderCost = null;
    target.tvCostByBonuses = null;
    target.ivBonuses = null;
    target.tvTariff = null;
    target.tvAcceptCost = null;
    target.btnAccept = null;

    // Without these, clicks after unbind would still call onAcceptClick or onMapClick on a target
    // whose fields are now null.
    btnAcceptView.setOnClickListener(null);
    btnAcceptView = null;
    ivMapView.setOnClickListener(null);
    ivMapView = null;
  }
}
