/*
 * Wires ActivityOrderMessageBox's view fields and click handlers to the views under a given root,
 * and undoes that wiring on unbind. The constructor looks up each view by id and type, keeps the
 * two clickable views, and attaches debouncing listeners that forward taps to onOrderClick and
 * onDismissClick. unbind nulls each field it set and detaches both listeners, and may run only
 * once per instance.
 */
package ru.aldera.hivetaxidriverapp.ribs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class ActivityOrderMessageBox_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as already cleared.
     */
    private ActivityOrderMessageBox target;

    /**
     * Kept so unbind can remove the listeners from the same views.
     */
    private View viewCurrentOrdersRow;
    private View viewDialogNewOrder;

    /**
     * Runs on the UI thread after the layout is set. Each lookup throws if the id is absent or the
     * view has another type; the quoted string names the field or method in that error.
     */
    @UiThread
    public ActivityOrderMessageBox_ViewBinding(ActivityOrderMessageBox target, View source) {
        this.target = target;
        target.ioDistanceToStartIcon = Utils.findRequiredViewAsType(source, R.id.io_distance_to_start_icon, "field 'ioDistanceToStartIcon'", ImageView.class);
        target.orderTrackDistance = Utils.findRequiredViewAsType(source, R.id.io_track_distance, "field 'orderTrackDistance'", TextView.class);
        target.orderRowSupplyDistance = Utils.findRequiredViewAsType(source, R.id.order_info_dt_supply_distance, "field 'orderRowSupplyDistance'", TextView.class);
        target.orderRowKm = Utils.findRequiredViewAsType(source, R.id.order_row_km, "field 'orderRowKm'", TextView.class);
        target.ordersRowPreicon = Utils.findRequiredViewAsType(source, R.id.order_info_dt_preicon, "field 'ordersRowPreicon'", ImageView.class);
        target.ordersRowPretime = Utils.findRequiredViewAsType(source, R.id.order_info_dt_pretime, "field 'ordersRowPretime'", TextView.class);
        target.orderRowStartAddr = Utils.findRequiredViewAsType(source, R.id.order_row_start_addr, "field 'orderRowStartAddr'", TextView.class);
        target.orderRowFinishAddr = Utils.findRequiredViewAsType(source, R.id.order_row_finish_addr, "field 'orderRowFinishAddr'", TextView.class);
        target.orderRowBeznal = Utils.findRequiredViewAsType(source, R.id.order_row_beznal, "field 'orderRowBeznal'", ImageView.class);
        target.orderRowClientCost = Utils.findRequiredViewAsType(source, R.id.order_row_client_cost, "field 'orderRowClientCost'", TextView.class);
        target.orderRowDriverCost = Utils.findRequiredViewAsType(source, R.id.order_row_driver_cost, "field 'orderRowDriverCost'", TextView.class);
        target.orderRowDriverCostMinimum = Utils.findRequiredViewAsType(source, R.id.order_row_driver_cost_minimum, "field 'orderRowDriverCostMinimum'", TextView.class);
        target.orderRowStatusIcon = Utils.findRequiredViewAsType(source, R.id.order_row_status_icon, "field 'orderRowStatusIcon'", ImageView.class);
        target.orderRowStatus = Utils.findRequiredViewAsType(source, R.id.order_row_status, "field 'orderRowStatus'", TextView.class);
        target.ordersListFareShortName = Utils.findRequiredViewAsType(source, R.id.aomb_list_fare_short_name, "field 'ordersListFareShortName'", TextView.class);
        viewCurrentOrdersRow = Utils.findRequiredView(source, R.id.current_orders_row, "method 'onOrderClick'");
        // The debouncing listener drops a second tap that arrives before the first has been
        // processed, so a quick double tap does not start MainActivity twice.
        viewCurrentOrdersRow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onOrderClick();
            }
        });
        viewDialogNewOrder = Utils.findRequiredView(source, R.id.fl_dialog_new_order, "method 'onDismissClick'");
        viewDialogNewOrder.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDismissClick();
            }
        });
    }

    @Override
    public void unbind() {
        // The field is nulled right after the check, so a second call finds null and throws
        // IllegalStateException.
        ActivityOrderMessageBox target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the references lets the destroyed activity stop holding its view hierarchy.
        target.ioDistanceToStartIcon = null;
        target.orderTrackDistance = null;
        target.orderRowSupplyDistance = null;
        target.orderRowKm = null;
        target.ordersRowPreicon = null;
        target.ordersRowPretime = null;
        target.orderRowStartAddr = null;
        target.orderRowFinishAddr = null;
        target.orderRowBeznal = null;
        target.orderRowClientCost = null;
        target.orderRowDriverCost = null;
        target.orderRowDriverCostMinimum = null;
        target.orderRowStatusIcon = null;
        target.orderRowStatus = null;
        target.ordersListFareShortName = null;

        // Removing the listeners stops the views from pointing back to the target.
        viewCurrentOrdersRow.setOnClickListener(null);
        viewCurrentOrdersRow = null;
        viewDialogNewOrder.setOnClickListener(null);
        viewDialogNewOrder = null;
    }
}
