/*
 * Wraps one inflated order row and fills it from an OrderState in bind. bind sets the row
 * background, addresses, client and driver cost, tariff and payment icons, and a status-specific
 * section. For statuses 2, 3 and 4 it starts a chain of one-second CountDownTimers: each timer's
 * onFinish calls updateCountdown, which re-reads the order from driverState by id and starts the
 * next timer. The orderId and countDownTimer fields shared by these methods end a chain once the
 * holder is rebound, the order disappears, or the row is detached. Newly added orders also get a
 * three-second timer that clears their added flag and refreshes the adapter.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderslist;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.res.ColorStateList;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Tariff;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.OrderState;
import ru.aldera.hivetaxidriverapp.ribs.order.OrderTimeFormatter;
import ru.aldera.hivetaxidriverapp.ribs.views.CostView;
import ru.aldera.hivetaxidriverapp.util.ColorUtils;
import ru.aldera.hivetaxidriverapp.util.Converters;
import ru.aldera.hivetaxidriverapp.util.TimeUtils;
import ru.aldera.hivetaxidriverapp.util.UiUtils;

public final class HolderOrderListView {
    /**
     * Fetched from the app component when the holder is created. updateCountdown looks the current
     * order up through its lock on every tick.
     */
    private final DriverState driverState = App.instance.getAppComponent().getDriverData();
    public final View itemView;
    /**
     * Id of the order most recently bound. Timer callbacks compare against it so a recycled holder
     * stops refreshing the previous order's time.
     */
    public long orderId;
    /**
     * The most recently started timer. An older timer's onFinish sees it is no longer this value
     * and does nothing, so starting a new timer ends the previous chain without cancel.
     */
    private CountDownTimer countDownTimer = null;
    /**
     * Only used to refresh the list after the new-order flag is cleared. A null adapter disables
     * that reset entirely.
     */
    private final OrderListAdapter adapter;

    @BindView(R.id.orders_list_fare_short_name)
    TextView ordersListFareShortName;
    @BindView(R.id.order_row_tariff_type)
    ImageView orTariffType;
    @BindView(R.id.order_row_start_addr)
    TextView orderRowStartAddr;
    @BindView(R.id.order_row_finish_addr)
    TextView orderRowFinishAddr;
    @BindView(R.id.order_info_dt_preicon)
    ImageView ordersRowPreicon;
    @BindView(R.id.order_info_dt_pretime)
    TextView ordersRowPretime;
    @BindView(R.id.order_row_client_cost)
    TextView orderRowClientCost;
    @BindView(R.id.rub_client_cost)
    CostView rubClientCost;
    @BindView(R.id.order_row_driver_cost)
    TextView orderRowDriverCost;
    @BindView(R.id.order_row_km)
    TextView orderRowKm;
    @BindView(R.id.order_row_status)
    TextView orderRowStatus;
    @BindView(R.id.order_row_status_icon)
    ImageView orderRowStatusIcon;
    @BindView(R.id.order_cost_modifier)
    ImageView orderCostModifier;
    @BindView(R.id.current_orders_row)
    LinearLayout currentOrdersRow;
    @BindView(R.id.order_row_beznal)
    ImageView orderRowBeznal;
    @BindView(R.id.cont_distanse_to_start)
    LinearLayout contDistanseToStart;
    @BindView(R.id.cont_distanse_route)
    LinearLayout contDistanseRoute;
    @BindView(R.id.order_info_dt_supply_distance)
    TextView orderRowSupplyDistance;
    @BindView(R.id.io_track_distance)
    TextView trackDistance;
    @BindView(R.id.io_distance_to_start_icon)
    ImageView ioDistanceToStartIcon;

    public HolderOrderListView(OrderListAdapter adapter, ViewGroup parent) {
        this.adapter = adapter;
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);

        ButterKnife.bind(this, itemView);

        UiUtils.applyTextScale(orderRowStartAddr, orderRowFinishAddr);
    }

    private int getColor(int resId) {
        return ContextCompat.getColor(itemView.getContext(), resId);
    }

    /**
     * Re-reads the order on each tick and starts the next timer. Returning early means no new
     * timer, which ends the chain; this also happens for any status other than 2, 3 or 4, since
     * the switch has no default.
     */
    private void updateCountdown(long orderId) {
        if (orderId != this.orderId) return;
        OrderState order = driverState.lock.findOrderById(orderId);

        if (order == null) return;

        long now = TimeUtils.getCurrentTimeMillis();

        switch (order.status) {
            // on the way to the client
            case 2: {
                // Integer division truncates toward zero. With indicateTime 1,500 ms ahead, this
                // gives 1 and shows 1 second going. With it 1,500 ms behind, it gives -1 and
                // status 2 shows 0 in the error color.
                long endsInSeconds = (order.indicateTime.getMillis() - now) / 1000L;

                if (endsInSeconds > 0) {
                    startCountdown(orderId, (int) endsInSeconds, true);
                } else {
                    startCountdown(orderId, 0, false);
                }

                break;
            }
            // waiting for the client
            case 3: {
                long endsInSeconds = (order.indicateTime.getMillis() - now) / 1000L;

                if (endsInSeconds > 0) {
                    startCountdown(orderId, (int) endsInSeconds, true);
                } else {
                    // Negating the overdue value shows elapsed waiting time. For example,
                    // endsInSeconds of -45 is displayed as 45 in the error color.
                    startCountdown(orderId, -(int) endsInSeconds, false);
                }

                break;
            }
            // trip in progress
            case 4: {
                long diffInSeconds = (now - order.lastStatusTime.getMillis()) / 1000L;
                // Clamped to 0 so a lastStatusTime slightly ahead of the device clock shows 0
                // instead of a negative duration.
                diffInSeconds = (diffInSeconds >= 0) ? diffInSeconds : 0;

                startCountdown(orderId, (int) diffInSeconds, true);

                break;
            }
        }
    }

    /**
     * Hides the pre-order icon and shows the time text in the link color when isGoing is true,
     * otherwise in the theme's color_error. It then replaces countDownTimer with a fresh one-shot
     * timer whose only purpose is to call updateCountdown after one second.
     */
    private void startCountdown(long orderId, int secondsElapsed, boolean isGoing) {
        ordersRowPreicon.setVisibility(GONE);
        ordersRowPretime.setVisibility(View.VISIBLE);

        ordersRowPretime.setTextColor(isGoing ? getColor(R.color.text_link) : ColorUtils.getColorFromAttr(itemView.getContext(), R.attr.color_error));
        OrderTimeFormatter.showTime(secondsElapsed, null, ordersRowPretime);

        // one-second timer that refreshes the shown time while this holder still shows the same order
        countDownTimer = new CountDownTimer(1_000, 1_000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // getHandler returns null while the view is not attached to a window, so rows
                // scrolled off screen stop refreshing. The identity check stops every timer except
                // the newest.
                if (countDownTimer == this && itemView.getHandler() != null) {
                    updateCountdown(orderId);
                }
            }
        };

        countDownTimer.start();
    }

    /**
     * Each call starts its own three-second timer. On finish it clears added on the same
     * OrderState instance and redraws the whole adapter, after which bind picks the normal
     * background.
     */
    private void scheduleNewFlagReset(OrderState order) {
        if (adapter == null) return;
        new CountDownTimer(1000 * 3, 1000 * 3) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {

                if (order == null) return;

                order.added = false;
                adapter.notifyDataSetChanged();
            }
        }.start();
    }

    /**
     * A null order returns at once and leaves the row's previous content. orderId is set before
     * anything else so timers still running for the old order stop at their next tick.
     */
    public void bind(OrderState order) {
        if (order == null) return;

        orderId = order.orderId;

        if (order.added) {
            scheduleNewFlagReset(order);
        }

        // Four backgrounds are possible, chosen by two flags: new versus normal, and light versus
        // night theme.
        int rowBackResId = order.added ?

                UiUtils.isLightTheme(itemView.getContext()) ? R.drawable.order_new : R.drawable.night_order_new
                :
                UiUtils.isLightTheme(itemView.getContext()) ? R.drawable.order_normal : R.drawable.night_order_normal;

        currentOrdersRow.setBackgroundResource(rowBackResId);

        String finishStr = order.endAddress;

        // A null or empty end address is replaced with a resource text. Multi-stop orders get "...
        // " in front of the end address, and the result is trimmed.
        if (finishStr == null || finishStr.isEmpty()) {
            finishStr = itemView.getResources().getString(R.string.currentOrdersNoFinishAddr);
        }

        if (order.multiStop) {
            finishStr = "... " + finishStr;
        }

        orderRowFinishAddr.setText(finishStr
                .trim()
        );

        String startStr = order.startAddress;
        orderRowStartAddr.setText(startStr
                .trim()
        );

        WS_Tariff tariff = order.tariff;

        orderCostModifier.setVisibility(order.needsAttention() ? VISIBLE : GONE);

        final String
                clientCost = Converters.setCentsRound(order.clientCost).toString();

        // When the rounded cost text is exactly "-1", both the amount and its currency view are
        // hidden.
        if ("-1".equals(clientCost)) {
            orderRowClientCost.setVisibility(GONE);
            rubClientCost.setVisibility(GONE);
        } else {

            String prefix;

            // The prefix depends on costType: "minimum", "approximate" and "fixed" each map to a
            // symbol string, and any other value gets no prefix.
            switch (order.costType) {
                case "minimum":
                    prefix = itemView.getContext().getString(R.string.order_cost_type_symbol_minimum);
                    break;

                case "approximate":
                    prefix = itemView.getContext().getString(R.string.order_cost_type_symbol_approximate);
                    break;
                case "fixed":
                    prefix = itemView.getContext().getString(R.string.order_cost_type_symbol_fixed);
                    break;

                default:
                    prefix = "";
                    break;
            }

            orderRowClientCost.setVisibility(VISIBLE);
            rubClientCost.setVisibility(VISIBLE);
            orderRowClientCost.setText(prefix + clientCost);

        }

        // Only tariff type id 1 uses the fixed-cost icon. Every other id, and a null tariff, uses
        // the taximeter icon.
        orTariffType.setImageResource(
                (tariff != null && tariff.getTypeId() == 1) ? R.drawable.order_with_fixedcost : R.drawable.order_with_taximeter);


        ioDistanceToStartIcon.setImageResource(order.isNearby ? R.drawable.v3_ic_distance_to_route : R.drawable.v3_ic_distance_from_finish);

        SpannableStringBuilder
                driverCost = Converters.getDriverCostText(order);

        // The driver cost is limited to one line about four ems wide, with the overflow cut off by
        // a trailing ellipsis.
        orderRowDriverCost.setMaxLines(1);

        orderRowDriverCost.setMaxEms(4);

        orderRowDriverCost.setEllipsize(TextUtils.TruncateAt.END);

        orderRowDriverCost.setText(driverCost);

        long now = TimeUtils.getCurrentTimeMillis();

        // Status 2 and status 3 hide the distance to the start and show the route distance, status
        // 4 hides both, and all other statuses take the default branch.
        switch (order.status) {
            // on the way to the client
            case 2: {
                orderRowStatusIcon.setVisibility(View.VISIBLE);
                orderRowStatusIcon.setImageResource(R.drawable.orders_list_assigned_client_current);
                orderRowStatus.setVisibility(View.VISIBLE);
                orderRowStatus.setText(R.string.order_work_header_go);

                contDistanseToStart.setVisibility(GONE);
                contDistanseRoute.setVisibility(VISIBLE);

                long endsInSeconds = (order.indicateTime.getMillis() - now) / 1000L;

                if (endsInSeconds > 0) {
                    startCountdown(orderId, (int) endsInSeconds, true);
                } else {
                    startCountdown(orderId, 0, false);
                }

                break;
            }

            // waiting for the client
            case 3: {
                orderRowStatusIcon.setVisibility(View.VISIBLE);
                orderRowStatusIcon.setImageResource(R.drawable.orders_list_adress_client_current);
                orderRowStatus.setVisibility(View.VISIBLE);
                orderRowStatus.setText(R.string.order_work_header_wait);

                contDistanseToStart.setVisibility(GONE);
                contDistanseRoute.setVisibility(VISIBLE);


                long endsInSeconds = (order.indicateTime.getMillis() - now) / 1000L;

                if (endsInSeconds > 0) {
                    startCountdown(orderId, (int) endsInSeconds, true);
                } else {
                    startCountdown(orderId, -(int) endsInSeconds, false);
                }
                break;
            }

            // trip in progress
            case 4: {
                orderRowStatusIcon.setVisibility(View.VISIBLE);
                orderRowStatusIcon.setImageResource(R.drawable.orders_list_work_current);
                orderRowStatus.setVisibility(View.VISIBLE);
                orderRowStatus.setText(R.string.order_work_header_work);

                contDistanseToStart.setVisibility(GONE);
                contDistanseRoute.setVisibility(GONE);

                long diffInSeconds = (now - order.lastStatusTime.getMillis()) / 1000L;
                diffInSeconds = (diffInSeconds >= 0) ? diffInSeconds : 0;
                startCountdown(orderId, (int) diffInSeconds, true);

                break;
            }

            // The default branch starts no timer. Any chain still running from an earlier order
            // stops on its next tick because orderId has changed.
            default:
                orderRowStatusIcon.setVisibility(GONE);
                orderRowStatus.setVisibility(GONE);

                contDistanseToStart.setVisibility(VISIBLE);
                contDistanseRoute.setVisibility(VISIBLE);

                // Expired orders replace the time with a confirmation text in the error color, at
                // 16dip and with adjusted margins.
                if (order.isExpired()) {
                    ordersRowPretime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    ((LinearLayout.LayoutParams) ordersRowPretime.getLayoutParams()).setMargins(itemView.getResources().getDimensionPixelOffset(R.dimen._2sdp), itemView.getResources().getDimensionPixelOffset(R.dimen._minus1sdp), 0, 0);
                    ordersRowPreicon.setVisibility(GONE);
                    ordersRowPretime.setVisibility(View.VISIBLE);
                    ordersRowPretime.setText(R.string.order_info_confirm);
                    ordersRowPretime.setTextColor(ColorUtils.getColorFromAttr(itemView.getContext(), R.attr.color_error));
                } else if (order.preorder) {
                    // The time text takes priority over the date text. If both are null, the icon
                    // and time keep whatever visibility they already had.
                    String timeTxt = order.timeText;
                    String dateTxt = order.scheduledDateText;

                    if (timeTxt != null) {
                        ordersRowPretime.setText(timeTxt);
                        ordersRowPreicon.setVisibility(View.VISIBLE);
                        ordersRowPretime.setVisibility(View.VISIBLE);
                    } else if (dateTxt != null) {
                        ordersRowPretime.setText(dateTxt);
                        ordersRowPreicon.setVisibility(View.VISIBLE);
                        ordersRowPretime.setVisibility(View.VISIBLE);
                    }
                    // The same theme-dependent color is applied to the time text and used as the
                    // tint of the pre-order icon.
                    @ColorRes int colorRes = UiUtils.isLightTheme(itemView.getContext()) ? R.color.bg_heder_preorder : R.color.bg_night_preorder;

                    ordersRowPretime.setTextColor(getColor(colorRes));

                    final ColorStateList colorStateList = ContextCompat.getColorStateList(ordersRowPreicon.getContext(), colorRes);
                    ordersRowPreicon.setImageTintList(colorStateList);
                } else {
                    ordersRowPreicon.setVisibility(GONE);
                    ordersRowPretime.setVisibility(GONE);
                }

                // Orders with a seat count of 2 hide the distance-to-start section. Otherwise the
                // supply distance is shown, falling back to the R.string.order_info_by_way_
                // resource text when there is no distance.
                if (order.getSeatCount() == 2) {
                    contDistanseToStart.setVisibility(GONE);
                    contDistanseRoute.setVisibility(View.VISIBLE);
                } else {
                    contDistanseToStart.setVisibility(VISIBLE);
                    contDistanseRoute.setVisibility(View.VISIBLE);

                    if (order.getDistanceKmText() == null) {
                        orderRowSupplyDistance.setText(orderRowClientCost.getContext().getString(R.string.order_info_by_way_));
                    } else {
                        orderRowSupplyDistance.setText(order.getDistanceKmText());
                    }
                }

                break;
        }
        // The route distance uses the same fallback text as the supply distance above.
        if (order.getDistanceText() != null) {
            trackDistance.setText(order.getDistanceText());
        } else {
            trackDistance.setText(orderRowClientCost.getContext().getString(R.string.order_info_by_way_));
        }

        // Non-cash orders show an icon chosen by paymentType: "cashless" gets its own icon,
        // anything else gets the card icon. The cost text is colored bg_card for these orders and
        // bg_good for cash orders.
        if (order.isNotCash()) {
            VectorDrawableCompat icon = VectorDrawableCompat.create(itemView.getResources(), "cashless".equals(order.paymentType) ? R.drawable.ic_cash_less : R.drawable.v3_ic_cr_card, itemView.getContext().getTheme());
            orderRowBeznal.setImageDrawable(icon);
            orderRowBeznal.setVisibility(VISIBLE);
            orderRowClientCost.setTextColor(getColor(R.color.bg_card));
            rubClientCost.setTextColor(getColor(R.color.bg_card));
        } else {
            orderRowBeznal.setVisibility(GONE);
            orderRowClientCost.setTextColor(getColor(R.color.bg_good));
            rubClientCost.setTextColor(getColor(R.color.bg_good));
        }

        // The tariff short name is hidden when the tariff is missing or its short name is null or
        // empty.
        if (tariff == null || tariff.shortName == null || tariff.shortName.length() == 0) {
            ordersListFareShortName.setVisibility(GONE);
        } else {
            ordersListFareShortName.setVisibility(View.VISIBLE);
            ordersListFareShortName.setText(tariff.shortName);
        }
    }
}
