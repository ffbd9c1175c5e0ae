/*
 * Shows one order in a dialog-styled activity that closes itself after seven seconds. onCreate
 * binds the views, saves the client-cost text colors, registers with the bus, starts the timer and
 * passes the launch intent to onNewIntent. Each SHOW_ORDER_MESSAGE intent carrying an orderId_box
 * extra restarts the timer, looks the order up in the shared driver state and redraws the rows
 * through showOrder. Tapping the order row opens it in MainActivity; tapping the outer frame, a
 * null lookup or the timer's end closes the box.
 */
package ru.aldera.hivetaxidriverapp.ribs;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.OrderState;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.util.ColorUtils;
import ru.aldera.hivetaxidriverapp.util.Converters;
import ru.aldera.hivetaxidriverapp.util.UiUtils;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;

public final class ActivityOrderMessageBox extends AppCompatActivity {

    @BindView(R.id.io_distance_to_start_icon)
    ImageView ioDistanceToStartIcon;
    @BindView(R.id.io_track_distance)
    TextView orderTrackDistance;
    @BindView(R.id.order_info_dt_supply_distance)
    TextView orderRowSupplyDistance;
    @BindView(R.id.order_row_km)
    TextView orderRowKm;
    @BindView(R.id.order_info_dt_preicon)
    ImageView ordersRowPreicon;
    @BindView(R.id.order_info_dt_pretime)
    TextView ordersRowPretime;
    @BindView(R.id.order_row_start_addr)
    TextView orderRowStartAddr;
    @BindView(R.id.order_row_finish_addr)
    TextView orderRowFinishAddr;
    @BindView(R.id.order_row_beznal)
    ImageView orderRowBeznal;
    @BindView(R.id.order_row_client_cost)
    TextView orderRowClientCost;
    @BindView(R.id.order_row_driver_cost)
    TextView orderRowDriverCost;
    @BindView(R.id.order_row_driver_cost_minimum)
    TextView orderRowDriverCostMinimum;
    @BindView(R.id.order_row_status_icon)
    ImageView orderRowStatusIcon;
    @BindView(R.id.order_row_status)
    TextView orderRowStatus;
    @BindView(R.id.aomb_list_fare_short_name)
    TextView ordersListFareShortName;

    /**
     * Both are read from the application component when the activity object is constructed, so
     * App.instance must already be set at that point.
     */
    private final DriverState driverState = App.instance.getAppComponent().getDriverData();
    private final HiveBus hiveBus = App.instance.getAppComponent().getHiveBus();

    private Unbinder unbinder;
    /**
     * At most one countdown runs: startAutoCloseTimer cancels the previous one before creating a
     * new one, and onDestroy cancels the last.
     */
    private CountDownTimer autoCloseTimer;
    /**
     * Set by onNewIntent from the lookup; onOrderClick reads its id, and it stays null when the
     * lookup returned null.
     */
    private OrderState currentOrder;
    /**
     * Captured in onCreate before any order is drawn, so a cash order can restore the layout's own
     * colors after a non-cash order applied a fixed color.
     */
    private ColorStateList clientCostDefaultColors;


    /**
     * Fills the row views from the order, or closes the box when the order is null. The same views
     * are reused for each new intent, so most branches set visibility explicitly instead of
     * relying on layout defaults.
     */
    private void showOrder(OrderState o) {
        if (o == null) {
            finish();
            return;
        }

        if (o.getDistanceText() == null)
            orderTrackDistance.setText(getString(R.string.order_info_by_way_));
        else
            orderTrackDistance.setText(o.getDistanceText());

        String addr = o.endAddress;
        if (addr == null || addr.isEmpty())
            addr = getResources().getString(R.string.currentOrdersNoFinishAddr);
        // For example, a multi-stop order ending at "Station" shows "... Station".
        if (o.multiStop)
            addr = "... " + addr;

        int colorPrimary = ColorUtils.getColorFromAttr(this, R.attr.color_text_primary);
        orderRowFinishAddr.setText(addr);
        orderRowFinishAddr.setTextColor(colorPrimary);

        String startAddr = o.startAddress;
        if (startAddr.isEmpty()) {
            startAddr = getString(R.string.WS_o_a_adress_point_default);
        }
        orderRowStartAddr.setText(startAddr);
        orderRowStartAddr.setTextColor(colorPrimary);

        // The rounded client cost is compared as text: "-1" hides the client cost view, and "0"
        // further down hides the driver cost rows.
        String costTxtStr = Converters.setCentsRound(o.clientCost).toString();
        if ("-1".equals(costTxtStr))
            orderRowClientCost.setVisibility(View.GONE);
        else {
            orderRowClientCost.setVisibility(View.VISIBLE);
            String mark = "";
            // The cost type picks a leading symbol; with "minimum" and a cost rounding to 350 the
            // text becomes that symbol followed by "350₽", and an unlisted type leaves the symbol
            // empty.
            switch (o.costType) {
                case "fixed":
                    mark = getString(R.string.order_cost_type_symbol_fixed);
                    break;
                case "minimum":
                    mark = getString(R.string.order_cost_type_symbol_minimum);
                    break;
                case "approximate":
                    mark = getString(R.string.order_cost_type_symbol_approximate);
                    break;
            }
            String costText = mark + costTxtStr + "₽";
            orderRowClientCost.setText(costText);
        }
        orderRowClientCost.setTypeface(Typeface.DEFAULT_BOLD);

        // Size follows o.cost rather than clientCost: zero gives 14sp, anything else 24sp, and a
        // null cost keeps whatever size was set before.
        if (o.cost != null) {
            orderRowClientCost.setTextSize(TypedValue.COMPLEX_UNIT_SP, (o.cost.intValue() == 0 ?
                    14 : 24));
        }

        // With a driver percent, the main line shows the percent and the minimum line puts the
        // rounded driver cost into the localized template; without a percent, the driver cost goes
        // on the main line and the minimum line is blanked.
        if (o.driverPercent != null) {
            orderRowDriverCost.setText(Converters.formatPercent("", Float.valueOf(o.driverPercent.floatValue())));
            if (o.driverCost != null) {

                String localeText = getResources().getString(R.string.order_list_view_mincost_);
                String mincostFull = String.format(localeText, (Converters.setCentsRound(o.driverCost)
                        .toString() + "₽"));
                orderRowDriverCostMinimum.setText(Converters.toStyledText(mincostFull));

            } else {
                orderRowDriverCostMinimum.setText("");
            }
        } else {
            if (o.driverCost != null) {
                orderRowDriverCost.setText(Converters.toCostText(Converters.setCentsRound(o.driverCost)));
            } else {
                orderRowDriverCost.setText("");
            }
            orderRowDriverCostMinimum.setText("");
        }

        // Driver rows are hidden only for a client cost text of exactly "0"; a hidden "-1" cost
        // still leaves them visible.
        if (costTxtStr.equals("0")) {
            orderRowDriverCost.setVisibility(View.GONE);
            orderRowDriverCostMinimum.setVisibility(View.GONE);
        } else {
            orderRowDriverCost.setVisibility(View.VISIBLE);
            orderRowDriverCostMinimum.setVisibility(View.VISIBLE);
        }
        orderRowDriverCost.setTypeface(Typeface.DEFAULT_BOLD);
        orderRowDriverCostMinimum.setTypeface(Typeface.DEFAULT_BOLD);

        ioDistanceToStartIcon.setImageResource(o.isNearby ? R.drawable.io_distance :
                R.drawable.v3_ic_distance_from_finish);

        // Statuses 2, 3 and 4 replace the distance rows with a status icon and header; any other
        // status shows distances plus, for expired or pre-ordered orders, a confirm, time or date
        // note.
        switch (o.status) {
            default:
                orderRowStatusIcon.setVisibility(View.GONE);
                orderRowStatus.setVisibility(View.GONE);
                orderRowKm.setVisibility(View.VISIBLE);
                orderRowSupplyDistance.setVisibility(View.VISIBLE);
                // Expiry is checked before preorder, so an expired preorder shows the confirm text
                // in the danger color with no icon.
                if (o.isExpired()) {
                    ordersRowPreicon.setVisibility(View.GONE);
                    ordersRowPretime.setVisibility(View.VISIBLE);
                    ordersRowPretime.setText(R.string.order_info_confirm);
                    ordersRowPretime.setTextColor(ContextCompat.getColor(this, R.color.text_danger));
                } else if (o.preorder) {
                    //case when date and time returns in severity priority
                    String timeText = o.timeText;
                    // Time text wins over the scheduled date; when both are null the icon and time
                    // views keep their previous visibility and text, and only the color is set.
                    String dateText = o.scheduledDateText;
                    if (timeText != null) {
                        ordersRowPretime.setText(timeText);
                        ordersRowPreicon.setImageResource(R.drawable.orders_list_time);
                        ordersRowPreicon.setVisibility(View.VISIBLE);
                        ordersRowPretime.setVisibility(View.VISIBLE);
                    } else if (dateText != null) {
                        ordersRowPretime.setText(dateText);
                        ordersRowPreicon.setImageResource(R.drawable.orders_list_calendar);
                        ordersRowPreicon.setVisibility(View.VISIBLE);
                        ordersRowPretime.setVisibility(View.VISIBLE);
                    }
                    ordersRowPretime.setTextColor(ContextCompat.getColor(this, R.color.text_extra));
                } else {
                    ordersRowPreicon.setVisibility(View.GONE);
                    ordersRowPretime.setVisibility(View.GONE);
                }
                // A seat count of exactly 2 hides the supply distance and km label; any other
                // count shows the distance text or a not-available string.
                if (o.getSeatCount() == 2) {
                    orderRowSupplyDistance.setVisibility(View.GONE);
                    orderRowKm.setVisibility(View.GONE);
                } else {
                    orderRowSupplyDistance.setVisibility(View.VISIBLE);
                    orderRowKm.setVisibility(View.VISIBLE);

                    if (o.getDistanceKmText() == null)
                        orderRowSupplyDistance.setText(getString(R.string.not_available));
                    else
                        orderRowSupplyDistance.setText(String.valueOf(o.getDistanceKmText()));
                }
                break;
            case 2:
                orderRowStatusIcon.setVisibility(View.VISIBLE);
                orderRowStatusIcon.setImageResource(R.drawable.orders_list_assigned_client_current);
                orderRowStatus.setVisibility(View.VISIBLE);
                orderRowStatus.setText(R.string.order_work_header_go);
                orderRowKm.setVisibility(View.GONE);
                orderRowSupplyDistance.setVisibility(View.GONE);
                break;
            case 3:
                orderRowStatusIcon.setVisibility(View.VISIBLE);
                orderRowStatusIcon.setImageResource(R.drawable.orders_list_adress_client_current);
                orderRowStatus.setVisibility(View.VISIBLE);
                orderRowStatus.setText(R.string.order_work_header_wait);
                orderRowKm.setVisibility(View.GONE);
                orderRowSupplyDistance.setVisibility(View.GONE);
                break;
            case 4:
                orderRowStatusIcon.setVisibility(View.VISIBLE);
                orderRowStatusIcon.setImageResource(R.drawable.orders_list_work_current);
                orderRowStatus.setVisibility(View.VISIBLE);
                orderRowStatus.setText(R.string.order_work_header_work);
                orderRowKm.setVisibility(View.GONE);
                orderRowSupplyDistance.setVisibility(View.GONE);
                break;
        }

        // Non-cash orders show orderRowBeznal, loading the cashless vector only when paymentType
        // is "cashless", and recolor the client cost; cash orders hide it and restore the saved
        // colors.
        if (o.isNotCash()) {
            if ("cashless".equals(o.paymentType)) {
                VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_cash_less, getTheme());
                orderRowBeznal.setImageDrawable(vectorDrawable);
            }
            orderRowBeznal.setVisibility(View.VISIBLE);
            orderRowClientCost.setTextColor(ContextCompat.getColor(this, R.color.text_extra));
        } else {
            orderRowBeznal.setVisibility(View.GONE);
            orderRowClientCost.setTextColor(clientCostDefaultColors);
        }

        // The fare label appears only when the tariff exists and its short name is non-null and
        // non-empty.
        if ((o.tariff != null) && !(o.tariff.shortName == null || o.tariff.shortName.length() == 0)) {
            ordersListFareShortName.setVisibility(View.VISIBLE);
            ordersListFareShortName.setText(o.tariff.shortName);
        } else {
            ordersListFareShortName.setVisibility(View.GONE);
        }
    }

    /**
     * Wrapping the base context lets ViewPump's inflation interceptors apply to this activity's
     * views.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the light or night dialog style applies to the
        // window and inflated layout.
        setTheme(UiUtils.isLightTheme(this) ? R.style.OrderDialog : R.style.OrderDialogNight);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_orders_rowlayout);
        unbinder = ButterKnife.bind(this);
        clientCostDefaultColors = orderRowClientCost.getTextColors();
        // Paired with the unregister at the start of onDestroy.
        hiveBus.register(this);

        startAutoCloseTimer();

        // The launch intent takes the same path as later intents, so first display and redisplay
        // behave alike.
        if (getIntent() != null) {
            onNewIntent(getIntent());
        }
    }

    @Override
    public void onDestroy() {
        hiveBus.unregister(this);
        super.onDestroy();

        unbinder.unbind();

        if (autoCloseTimer != null) {
            autoCloseTimer.cancel();
        }
    }

    @OnClick(R.id.fl_dialog_new_order)
    void onDismissClick() {
        finish();
    }

    /**
     * Handles the launch intent and later ones delivered to the running instance. Intents with no
     * extras, no orderId_box or another action change nothing, leaving the current order and timer
     * as they were.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        if (extras.containsKey("orderId_box") && "SHOW_ORDER_MESSAGE".equals(intent.getAction())) {
            // The countdown restarts before the lookup, so each shown order gets a full seven
            // seconds; a null result makes showOrder close the box.
            long orderId = extras.getLong("orderId_box", 0);
            startAutoCloseTimer();
            currentOrder = driverState.lock.findOrderById(orderId);
            showOrder(currentOrder);
        }
    }

    /**
     * Opens the shown order in MainActivity with the SHOW_INFO_ORDER action;
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity forward by closing activities above
     * it. The box closes even when no order is set.
     */
    @OnClick(R.id.current_orders_row)
    void onOrderClick() {
        // open this order in main activity
        if (currentOrder != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("orderId", currentOrder.orderId);
            intent.setAction("SHOW_INFO_ORDER");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    private void startAutoCloseTimer() {
        if (autoCloseTimer != null) {
            autoCloseTimer.cancel();
        }

        // 7000 ms in total with 1000 ms ticks; the tick does nothing, and onFinish closes the
        // activity unless it is already finishing.
        autoCloseTimer = new CountDownTimer(7000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (!isFinishing()) {
                    finish();
                }
            }
        }.start();
    }
}
