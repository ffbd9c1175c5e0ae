/*
 * Screen for working one order, looked up by the presenter's orderId in driverData.lock. On attach
 * it fills the panels from that order, builds the map and sliding panel once, registers on the
 * HiveBus and starts listening to the presenter's tickerFlow. Each tick refreshes the preorder
 * time, the timer and the locked action button, while bus events refresh order info, GPS state and
 * the drawn route. The map-ready callback sends a WSAddressGetRoute request, and its result event
 * draws the legs and markers. When a lookup finds no order, most methods go through
 * onOrderMissing, which closes the screen or navigates back.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderwork

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import butterknife.BindView
import butterknife.OnClick

import com.google.android.gms.maps.model.LatLng
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.squareup.otto.Subscribe

import java.math.BigDecimal

import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.data.network.socket.models.GpsPosition
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressGetRoute
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderArrived
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderUnderway
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewBad
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultWSAddressGetRoute
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrderStatusResult
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrders
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.address.AddressInfo
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.address.OrderState
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.map.models.MapMarker
import ru.aldera.hivetaxidriverapp.ribs.map.models.RoutePolyline
import ru.aldera.hivetaxidriverapp.ribs.maps.view.CommonMapView
import ru.aldera.hivetaxidriverapp.ribs.navigation.NavigatorHelper
import ru.aldera.hivetaxidriverapp.ribs.views.AnimatedGpsImage
import ru.aldera.hivetaxidriverapp.ribs.views.HOrderInfoAddress2
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.util.Converters
import ru.aldera.hivetaxidriverapp.util.SoundPlayer
import ru.aldera.hivetaxidriverapp.util.TimeUtils
import ru.aldera.hivetaxidriverapp.util.UiUtils

/**
 * Takes the presenter as viewModel and passes only the parent group's context to the base class;
 * the parent group itself is not kept.
 */
@SuppressLint("ViewConstructor")
class OrderWorkView(
    viewModel: OrderWorkPresenter,
    parentViewGroup: ViewGroup,
) : BaseFrameLayout<OrderWorkPresenter>(viewModel,parentViewGroup.context), CommonMapView.MapReadyCallback {

    @BindView(R.id.order_work_action_button) lateinit var orderWorkActionButton: ImageView
    @BindView(R.id.order_work_cancel_button) lateinit var orderWorkCancelButton: ImageView
    /**
     * The two panel handles stay null until setupSlidingPanel looks them up, so code that uses
     * them must run after that call.
     */
    private var showPanel: View? = null
    private var showPanelBottom: View? = null
    /**
     * Created inside setupSlidingPanel. Bus handlers check it for null because location and route
     * events can arrive before the map exists.
     */
    private var mapView: CommonMapView? = null
    @BindView(R.id.order_info_address_list) lateinit var orderInfoAddressList: LinearLayout
    @BindView(R.id.order_work_info_progressbar) lateinit var orderWorkInfoProgressbar: ProgressBar
    @BindView(R.id.order_work_info_timer) lateinit var orderWorkInfoTimer: TextView
    @BindView(R.id.order_work_info_timer_sec) lateinit var orderWorkInfoTimerSec: TextView
    @BindView(R.id.order_set_time_delay) lateinit var orderSetTimeDelay: FrameLayout
    @BindView(R.id.order_work_info_state_text) lateinit var orderWorkInfoStateText: TextView
    @BindView(R.id.order_work_stat_sms) lateinit var orderWorkStatSms: ImageView
    @BindView(R.id.order_work_stat_call) lateinit var orderWorkStatCall: ImageView
    @BindView(R.id.order_info_cost) lateinit var orderInfoCost: LinearLayout
    @BindView(R.id.io_order_cost_modifier) lateinit var ioOrderCostModifier: LinearLayout
    @BindView(R.id.valye_add) lateinit var valyeAdd: TextView
    @BindView(R.id.ic_add_cost) lateinit var icAddCost: ImageView
    @BindView(R.id.valye_currency_short) lateinit var valyeCurrencyShort: TextView
    @BindView(R.id.cost_default) lateinit var costDefault: TextView
    @BindView(R.id.cost_taximetr) lateinit var costTaximetr: LinearLayout
    @BindView(R.id.total_value) lateinit var totalValue: TextView
    @BindView(R.id.bonus_container) lateinit var bonusContainer: LinearLayout
    @BindView(R.id.bonus_value) lateinit var bonusValue: TextView
    @BindView(R.id.loyalty_container) lateinit var loyaltyContainer: View
    @BindView(R.id.loyalty_value) lateinit var loyaltyValue: TextView
    @BindView(R.id.cont_track_distance) lateinit var contTrackDistance: LinearLayout
    @BindView(R.id.io_track_distance) lateinit var ioTrackDistance: TextView
    @BindView(R.id.io_track_distance_km) lateinit var ioTrackDistanceKm: TextView
    @BindView(R.id.io_pre_time) lateinit var ioPreTime: TextView
    @BindView(R.id.cont_has_preorder_time) lateinit var contHasPreorderTime: LinearLayout
    /**
     * Its visibility is set as a side effect of canCancelOrder, so it follows the order's
     * isNotCash flag whenever the cancel button is refreshed.
     */
    @BindView(R.id.i_o_beznal) lateinit var IOBeznal: LinearLayout
    @BindView(R.id.a_n_maps_time_start) lateinit var timeStart: TextView
    @BindView(R.id.a_n_maps_time_route) lateinit var timeRoute: TextView
    @BindView(R.id.a_n_maps_km_start) lateinit var kmStart: TextView
    @BindView(R.id.a_n_maps_km_route) lateinit var kmRoute: TextView
    @BindView(R.id.iv_fragment_order_info_gps) lateinit var mGpsLostImageView: AnimatedGpsImage
    @BindView(R.id.toolbar_fragment_order_work)
    lateinit var mToolbar: ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
    @BindView(R.id.order_info_dt_support1) lateinit var orderInfoDtSupport1: TextView
    @BindView(R.id.order_info_dt_supply_distance) lateinit var orderInfoDtSupplyDistance: TextView
    @BindView(R.id.order_info_dt_support2) lateinit var orderInfoDtSupport2: ImageView
    /**
     * Holds the panel and also acts as the once-only guard in setupSlidingPanel. A repeated attach
     * therefore does not build a second map.
     */
    private var slidingPanel: SlidingUpPanelLayout? = null

    /**
     * Set when requestRoute puts the current location first in the request. The route result
     * handler then treats result[0] as the leg from the driver to the first address.
     */
    private var routeStartIncluded = false

    // Manual inject
    private val locationMonitor: LocationMonitor = App.instance.appComponent.locationMonitor
    /**
     * All four dependencies are read from App.instance's component when the view is constructed,
     * so that component must already exist at that point.
     */
    private val driverData: DriverState = App.instance.appComponent.driverData
    private val soundPlayer: SoundPlayer = App.instance.appComponent.permissionChecker
    private val bus: HiveBus = App.instance.appComponent.hiveBus

    override fun getLayoutId(): Int = R.layout.fragment_order_work

    /**
     * False when the order can't be found, so a missing order blocks the arrived request in
     * onAcceptButtonClicked.
     */
    private val isDriverNearStart: Boolean
        get() {
            val order = driverData.lock.findOrderById(currentOrderId())
            return order != null && order.isNearStart
        }

    /**
     * Read from the presenter on every call rather than cached, and used as the key for every
     * driverData.lock lookup in this view.
     */
    private fun currentOrderId() = viewModel.orderId

    // This is used to init button countdowns
    private var actionCount = 6
    /**
     * Starts false, so the action button is locked and drawn disabled right after attach until the
     * countdown in updateActionButton finishes. The cancel button's enabled flag copies it too.
     */
    private var actionReady = false // for all buttons


    /**
     * Builds the map type the presenter reports. "OSM" and "Yandex" both get the presenter's tile
     * URL, and only "Yandex" gets setCustomTitle(true); other names get neither. The view
     * registers itself as the ready callback, which later triggers requestRoute.
     */
    private fun createMapView() {
        val mapName = viewModel.getSelectedMapName()
        val builder = CommonMapView.Builder(mapName)
        when(mapName) {
            "OSM" -> {
                builder.setOsmTileUrl(viewModel.getMapTilesUrl())
            }
            "Yandex" -> {
                builder.setOsmTileUrl(viewModel.getMapTilesUrl())
                builder.setCustomTitle(true)
            }
            else -> {
                // Do nothing
            }
        }
        builder.setMapReadyCallback(this)
        mapView = builder.build(context)

        // The map is added to fow_cont_maps and fills it in both directions.
        val mapContainerView = findViewById<FrameLayout>(R.id.fow_cont_maps)
        mapContainerView.addView(
            mapView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    private fun setupSlidingPanel() {
        // onAttachedToWindow calls this on every attach; returning early keeps one panel listener
        // set and one map view.
        if(slidingPanel != null) {
            return
        }

        showPanel = findViewById(R.id.show_panel)
        showPanelBottom = findViewById(R.id.show_panel_bottom)

        createMapView()

        slidingPanel = findViewById(R.id.sl_panel)
        // User dragging starts off and is turned on only through the handle touch listeners below
        // or while the panel is between states.
        slidingPanel!!.setTouchEnabled(false)
        slidingPanel!!.setCoveredFadeColor(
            ContextCompat.getColor(
                context,
                R.color.transparent
            )
        )
        slidingPanel!!.setShadowHeight(0)
        // Collapsed height comes from _66sdp in portrait and _59sdp otherwise, converted to pixels
        // for the current configuration.
        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        val panelHeightId = if(isPortrait) R.dimen._66sdp else R.dimen._59sdp
        val panelHeight = resources.getDimensionPixelSize(panelHeightId)
        slidingPanel!!.setPanelHeight(panelHeight)
        slidingPanel!!.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, slideOffset: Float) {}
            override fun onPanelStateChanged(
                panel: View,
                previousState: SlidingUpPanelLayout.PanelState,
                newState: SlidingUpPanelLayout.PanelState,
            ) {
                // In COLLAPSED the top handle shows and the bottom one hides; in EXPANDED it is
                // the other way round. Both states switch dragging off again. Any other state,
                // such as dragging or anchored, falls through and leaves dragging on.
                when (newState.name) {
                    "COLLAPSED" -> {
                        showPanel!!.visibility = View.VISIBLE
                        showPanelBottom!!.visibility = View.GONE
                        slidingPanel!!.setTouchEnabled(false)
                        return
                    }
                    "EXPANDED" -> {
                        showPanel!!.visibility = View.GONE
                        showPanelBottom!!.visibility = View.VISIBLE
                        slidingPanel!!.setTouchEnabled(false)
                        return
                    }
                }
                slidingPanel!!.setTouchEnabled(true)
            }
        })

        // Returning false leaves the touch unconsumed, so it still reaches the panel; the listener
        // only turns dragging on first.
        showPanel!!.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                v.performClick()
                slidingPanel!!.setTouchEnabled(true)
                return false
            }
        })

        showPanelBottom!!.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                v.performClick()
                slidingPanel!!.setTouchEnabled(true)
                return false
            }
        })
    }

    /**
     * Rebuilds the order card from the current order state. Bus handlers call it on order and
     * status updates, and onAttachedToWindow calls it first.
     */
    private fun updateOrderInfo() {
        val order = driverData.lock.findOrderById(currentOrderId())
        if (order == null) {
            onOrderMissing()
            return
        }

        // An order with status 1 closes the screen before any view is touched.
        if (order.status == 1) {
            viewModel.close()
            return
        }

        // Cancel visibility is refreshed on every order update, not only on ticks, so a change in
        // declineAllowed shows up at once.
        updateCancelButton()

        when (order.status) {
            2 -> orderWorkActionButton.setImageDrawable(
                VectorDrawableCompat.create(resources, R.drawable.ic_order_status_car_assigned, context.theme)
            )
            3 -> orderWorkActionButton.setImageDrawable(
                VectorDrawableCompat.create(resources, R.drawable.ic_order_status_car_arrived, context.theme)
            )
        }

        // Sets the status colour without checking actionReady. On attach updateActionButton runs
        // after this and puts the disabled background back while the lock is active.
        orderWorkActionButton.setBackgroundResource(
            if(order.status == 2)
                R.drawable.v3_bg_oval_blue
            else
                R.drawable.v3_bg_oval_fiolet
        )

        // Toolbar title
        updateToolbarTitle()

        // Distance icon
        orderInfoDtSupport2.setImageResource(
            if(order.isNearby)
                R.drawable.v3_ic_distance_to_route
            else
                R.drawable.v3_ic_distance_from_finish
        )

        // Update address list
        val addresses = order.addressList
        orderInfoAddressList.removeAllViews()

        // Every call clears the list and inflates one row per address. Each address object gets
        // the order status in index before its row is built from it.
        for ((index, address) in addresses.withIndex()) {
            address.index = order.status
            if (index == 0) {
                // Only the first address takes the order comment as its label, and only when the
                // comment is non-empty; otherwise its label is left as it was.
                val comment = order.comment
                if (!comment.isNullOrEmpty()) {
                    address.label = comment
                }
            }

            val addressView = HOrderInfoAddress2(
                orderInfoAddressList,
                address,
                order.carOptions,
                index == 0
            )

            orderInfoAddressList.addView(addressView.view)
        }

        // If only one destination - add empty street
        if (addresses.size == 1) {
            // With a single address a blank row built from a null address is appended, so the list
            // always shows at least two rows.
            val emptyAddressView = HOrderInfoAddress2(
                orderInfoAddressList,
                null,
                order.carOptions,
                false
            )

            orderInfoAddressList.addView(emptyAddressView.view)
        }

        // Update track distance
        updateTrackDistance(order)

        // Update progressbar
        orderWorkInfoProgressbar.max = 1000

        // When seatCount is 2 the distance label, its caption and its icon are all hidden;
        // otherwise they show distanceKmText, or the not-available string when it is null.
        if (order.seatCount == 2) {
            orderInfoDtSupplyDistance.visibility = View.GONE
            orderInfoDtSupport1.visibility = View.GONE
            orderInfoDtSupport2.visibility = View.GONE
        } else {
            orderInfoDtSupplyDistance.visibility = View.VISIBLE
            orderInfoDtSupport1.visibility = View.VISIBLE
            orderInfoDtSupport2.visibility = View.VISIBLE
            val textDistanceDouble = order.distanceKmText ?: resources.getString(R.string.not_available)
            orderInfoDtSupplyDistance.text = textDistanceDouble
        }

        // Cost modifier
        if (order.needsAttention()) {
            // The add amount takes priority over the multiplier. If both compare equal to zero,
            // the modifier block hides and the method finishes early, after calling
            // updateStatusIcons itself.
            val addModifier = order.addAmount
            val multVal = order.multiplyAmount

            val addIsZero = addModifier.compareTo(BigDecimal.ZERO) == 0
            if(addIsZero && multVal.compareTo(BigDecimal.ZERO) == 0) {
                ioOrderCostModifier.visibility = View.GONE
                updateStatusIcons(order)
                return
            }

            // Example: addAmount 150.00 becomes "150", shown as "+150" with "₽". addAmount -50.00
            // becomes "-50" with no extra sign and the icon turned 180 degrees. With addAmount 0
            // and multiplier 1.5 the text is " * 1.5" with no currency.
            var x = if(addIsZero) multVal.toString() else addModifier.toString()
            if (x.contains(".00")) {
                x = x.replace(".00", "").replace(",00", "")
            }
            val add = (if(!addIsZero) {
                (if (x.startsWith("-")) "" else "+").also {
                    icAddCost.rotation = if( x.startsWith("-")) 180F else 0F
                }
            } else { // Превышение множителя
                " * "
            })

            valyeAdd.text = String.format("%s%s", add, x)
            valyeCurrencyShort.text = if(addIsZero) "" else "₽"

            ioOrderCostModifier.visibility = View.VISIBLE
        } else {
            ioOrderCostModifier.visibility = View.GONE
        }

        updateStatusIcons(order)
    }

    /**
     * Decides whether the order may be cancelled now. Status 2 defers to the order's
     * declineAllowed flag. Status 3 allows cancelling only after the remote waiting period has
     * passed since indicateTime. Every other status returns false.
     */
    private fun canCancelOrder(): Boolean {
        val order = driverData.lock.findOrderById(currentOrderId())
        if (order == null) { onOrderMissing(); return false }
        // Side effect: every call also updates the cashless badge, so updateCancelButton keeps it
        // current.
        IOBeznal.visibility = if (order.isNotCash) View.VISIBLE else View.GONE
        if (order.status == 2) {
            return order.declineAllowed
        }
        if (order.status == 3) {
            val remoteConfig = driverData.remoteConfig
            // Example: with driverWaitingBeforeRejectSeconds 300 and indicateTime at T, cancelling
            // becomes possible once the clock passes T + 300000 ms; it is strict, so exactly at
            // that moment it is still false.
            val driverWaitingBeforeRejectMillis = remoteConfig.driverWaitingBeforeRejectSeconds * 1000
            val indicateTime = order.indicateTime
            val indicateTimeMillis = indicateTime.millis
            if(indicateTimeMillis + driverWaitingBeforeRejectMillis < TimeUtils.currentTimeMillis) {
                return true
            }
        }
        return false
    }

    /**
     * Runs once on attach and then on each ticker emission. It recomputes the countdown from
     * indicateTime against the current time instead of keeping its own counter.
     */
    private fun updateTimer() {
        val order = driverData.lock.findOrderById(currentOrderId())
        if (order == null) {
            onOrderMissing()
            return
        }

        // The late-arrival button is hidden first, so it shows only for status 2 orders with a
        // driverLateStart that has already passed.
        orderSetTimeDelay.visibility = View.GONE
        val now = TimeUtils.currentTimeMillis

        when (order.status) {
            2 -> {

                val driverLateStart = order.driverLateStart
                if (driverLateStart != null) {
                    // Whole seconds until driverLateStart; the button shows once this reaches zero
                    // or below, for example at 0 s or -30 s, and stays hidden at 1 s.
                    val diff = (driverLateStart.millis - now) / 1000
                    orderSetTimeDelay.visibility = if (diff > 0) View.GONE else View.VISIBLE
                }

                // A positive value counts down in the good colour. Zero or negative means
                // indicateTime has passed; its absolute value is shown, so the timer counts up in
                // the danger colour.
                val orderTimeDiff = (order.indicateTime.millis - now) / 1000

                if (orderTimeDiff > 0) {
                    orderWorkInfoStateText.text = resources.getString(R.string.order_work_time_to_go)
                    val color = ContextCompat.getColor(context, R.color.text_good)
                    orderWorkInfoStateText.setTextColor(color)
                    orderWorkInfoTimer.setTextColor(color)
                    orderWorkInfoTimerSec.setTextColor(color)
                    showTimer(orderTimeDiff, 0, true)
                } else {
                    orderWorkInfoStateText.text = resources.getString(R.string.order_work_time_delay)
                    showTimer(-orderTimeDiff, 0, true)
                    val color = ContextCompat.getColor(context, R.color.text_danger)
                    orderWorkInfoStateText.setTextColor(color)
                    orderWorkInfoTimer.setTextColor(color)
                    orderWorkInfoTimerSec.setTextColor(color)
                }
            }
            3 -> {
                // Same split for status 3. Before indicateTime the timer counts down under the
                // free-waiting text, and afterwards it counts up from zero under the paid-waiting
                // text in the danger colour.
                val freeStartSeconds = (order.indicateTime.millis - now) / 1000

                if (freeStartSeconds > 0) {
                    showTimer(freeStartSeconds, 0, true)
                    orderWorkInfoStateText.setText(R.string.order_work_free_idle)
                }
                else {
                    showTimer(-freeStartSeconds, 0, true)
                    orderWorkInfoStateText.setText(R.string.order_work_paid_idle)
                    val color = ContextCompat.getColor(context, R.color.text_danger)
                    orderWorkInfoStateText.setTextColor(color)
                    orderWorkInfoTimer.setTextColor(color)
                    orderWorkInfoTimerSec.setTextColor(color)
                }
            }
        }
    }

    /**
     * Drives the six-step lock on the action button and refreshes the cancel button for status 2
     * and 3. It runs on attach and on every tick.
     */
    private fun updateActionButton() {
        val order = driverData.lock.findOrderById(currentOrderId())

        if (order == null) {
            onOrderMissing()
            return
        }

        if (!actionReady) {
            orderWorkActionButton.setBackgroundResource(R.drawable.v3_bg_oval_disabled)
            // Each call counts down one tick while the action button is locked. It becomes usable
            // on the sixth call after a reset: 6 becomes 5, 4, 3, 2, 1, then 0. Calls come from
            // onAttachedToWindow and from each tickerFlow emission.
            if (--actionCount == 0) {
                actionCount = 6
                actionReady = true
                // When the lock opens, the background returns to the status colour, blue for
                // status 2 and violet otherwise, the same choice updateOrderInfo and
                // onAcceptButtonClicked make.
                orderWorkActionButton.setBackgroundResource( // for button bg
                    if(order.status == 2)
                        R.drawable.v3_bg_oval_blue
                    else
                        R.drawable.v3_bg_oval_fiolet)
            }
        }

        // The cancel button is refreshed here so its enabled flag follows actionReady when the
        // lock opens or closes.
        when(order.status) {
            2,
            3 -> {
                updateCancelButton()
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Collects the points for a route request: the last known location first, if there is one,
     * then each order address that has coordinates. Addresses without coordinates are skipped. The
     * answer arrives as BusResultWSAddressGetRoute.
     */
    private fun requestRoute() {
        val order = driverData.lock.findOrderById(currentOrderId())

        if (order != null) {
            val gps = ArrayList<GpsPosition>()
            val latLng = locationMonitor.getRecentLatLng()

            if(latLng != null) {
                // The flag is only ever set to true here, and the result handler relies on it to
                // split off the first leg.
                routeStartIncluded = true
                gps.add(GpsPosition(latLng.latitude, latLng.longitude))
            }

            for (address in order.addresses) {
                val addressLatLng = address.latLng

                if(addressLatLng != null) {
                    gps.add(GpsPosition(addressLatLng.latitude, addressLatLng.longitude))
                }
            }

            WSAddressGetRoute.request(gps)
        }
    }

    // Countdown
    @SuppressLint("DefaultLocale")
    private fun showTimer(timeSec: Long, total: Long, withHours: Boolean) {
        // Negative input is clamped to zero. With withHours, minutes are taken modulo 60 and the
        // main label shows hours and minutes; seconds always go to the separate label.
        var time = timeSec
        if(time < 0) {
            time = 0
        }

        val divider = 60
        // Example: 3725 s with withHours gives hours 1, minutes 62 % 60 = 2 and seconds 5, so the
        // labels read "01:02" and "05". Without withHours the main label would read "62".
        val hours = time / 3600
        var minutes = time / divider
        if (withHours) {
            minutes %= divider
        }
        val seconds = time % divider

        val text = when(withHours) {
            true -> String.format("%02d:%02d", hours, minutes)
            else -> String.format("%02d", minutes)
        }
        orderWorkInfoTimer.text = text
        orderWorkInfoTimerSec.text = String.format("%02d", seconds)

        // Each call in this view passes total 0, so the progress bar is hidden. With a positive
        // total, progress is time scaled to the bar's 0..1000 range; for example 30 of 120 s gives
        // 250.
        if(total > 0) {
            orderWorkInfoProgressbar.visibility = View.VISIBLE
            val progress = (1000f / total * time).toInt()
            orderWorkInfoProgressbar.progress = progress
        } else {
            orderWorkInfoProgressbar.visibility = View.GONE
        }
    }

    // Toolbar title by order status
    private fun updateToolbarTitle() {
        val order = driverData.lock.findOrderById(currentOrderId())

        if (order == null) {
            onOrderMissing()
            return
        }

        // Status 2 sets the go header and status 3 the waiting header. Other statuses leave the
        // title as onAttachedToWindow set it.
        when(order.status) {
            2 ->
                mToolbar.setTitle(R.string.order_work_header_go)
            else -> {
                // Do nothing
            }
        }

        when(order.status) {
            3 ->
                mToolbar.setTitle(R.string.order_work_header_wait)
            else -> {
                // Do nothing
            }
        }
    }

    // Show SMS and call icons

    private fun updateStatusIcons(order: OrderState?) {
        if (order == null) {
            onOrderMissing()
            return
        }

        // SMS and call icons exist only for status 2 and 3; any other status hides both and
        // returns.
        when(order.status) {
            2,
            3 -> {
                // Do nothing
            }
            else -> {
                orderWorkStatSms.visibility = View.GONE
                orderWorkStatCall.visibility = View.GONE
                return
            }
        }

        orderWorkStatSms.visibility = View.VISIBLE
        orderWorkStatSms.setImageResource(R.drawable.sms_disabled_vector)

        // messageState is compared through its string form parsed as an Int, so that form must be
        // numeric or toInt throws NumberFormatException. 1 and 2 share the sent icon, 3 is
        // delivered, and anything else is not sent.
        when(order.messageState.toString().toInt()) {
            1,
            2 -> {
                orderWorkStatSms.setImageResource(R.drawable.sms_sent_vector)
            }
            3 -> {
                orderWorkStatSms.setImageResource(R.drawable.sms_delivered_vector)
            }
            else -> {
                orderWorkStatSms.setImageResource(R.drawable.sms_not_sent_vector)
            }
        }

        orderWorkStatCall.visibility = View.VISIBLE

        // callState -1 shows the never-called icon, 0 the success icon, and every other value the
        // failed icon.
        when(order.callState) {
            -1 -> {
                orderWorkStatCall.setImageResource(R.drawable.call_never_vector)
            }
            0 -> {
                orderWorkStatCall.setImageResource(R.drawable.call_success_vector)
            }
            else -> {
                orderWorkStatCall.setImageResource(R.drawable.call_failed_vector)
            }
        }
    }

    // USE FOR CHECK ORDER MISSING EVENT
    fun onOrderMissing(): Boolean {
        // Always returns true. If any order in driverData has status 4 the screen closes;
        // otherwise the presenter navigates back. The toolbar back button also goes through here.
        if (closeIfOrderFinished()) {
            return true
        }
        viewModel.navigateBack()
        return true
    }

    /**
     * The route is requested only once the map can draw it, so an early result does not find the
     * map unready.
     */
    override fun onMapReady() {
        requestRoute()
    }

    @OnClick(R.id.order_work_action_button)
    fun onAcceptButtonClicked() {
        // Reads driverData through App.instance again rather than the field; both come from the
        // same component accessor.
        val order = App.instance.appComponent.driverData.lock.findOrderById(currentOrderId())
        if (order == null) {
            onOrderMissing()
            return
        }
        // Taps while the lock is active are ignored, but a missing order is handled before the
        // lock check.
        if(!actionReady)
            return

        orderWorkActionButton.setBackgroundResource(
            if(order.status == 2)
                R.drawable.v3_bg_oval_blue
            else
                R.drawable.v3_bg_oval_fiolet)
        // Any accepted tap relocks the button for six more updateActionButton calls, even when the
        // status 2 branch only shows the too-far toast.
        actionReady = false
        actionCount = 6
        when(order.status) {
            2 -> {
                // The arrived request is sent only when the order reports isNearStart; otherwise
                // the driver gets a long toast and nothing is sent.
                if(isDriverNearStart) {
                    WSOrderArrived.request(currentOrderId())
                } else {
                    Toast.makeText(context, R.string.you_are_so_far, Toast.LENGTH_LONG).show()
                }
            }
            3 -> {
                // For status 3 the underway request is sent and the start sound plays at once,
                // without waiting for a server reply.
                WSOrderUnderway.request(currentOrderId())
                soundPlayer.playStartRideSound()
            }
            else -> {
                //Do nothing
            }
        }
    }

    /**
     * Sets up the screen each time the view is attached. Text scaling and toolbar setup come
     * first, then a full render, then bus registration and the ticker subscription.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Apply font scaling to text view
        val views = arrayOf(
            orderWorkInfoTimer, orderWorkInfoTimerSec,
            orderInfoDtSupplyDistance, orderInfoDtSupport1,
            ioTrackDistance, ioTrackDistanceKm)
        // Scales only these six labels; other text in the layout keeps its size.
        UiUtils.applyTextScale(*views)

        mToolbar.setTitle(R.string.title_order)
        mToolbar.setListener(object : Toolbar.ToolbarListener {
            override fun onBack() {
                onOrderMissing()
            }
        })
        mToolbar.setActionIcon(R.drawable.ic_phone)
        // The phone action opens the calls screen through the shared toolbar listener object.
        mToolbar.setActionListener(OpenCallsClickListener)

        // updateOrderInfo runs before updateActionButton, so the lock's disabled background ends
        // up on top. The map, and so the route request, is created only after the first render.
        updateOrderInfo()
        updatePreorderTime()
        setupSlidingPanel()
        updateActionButton()
        updateTimer()
        // Registration here is matched by unregister in onDetachedFromWindow, so bus events reach
        // this view only while it is attached.
        bus.register(this)

        // On each tick the preorder time, the timer and the action lock are updated in that order;
        // six ticks after a reset the action button opens.
        observe(viewModel.tickerFlow) {
            updatePreorderTime()
            updateTimer()
            updateActionButton()
        }
    }

    @Subscribe
    fun onBusLocationNewBad(bus: BusLocationNewBad?) {
        // Shows the GPS-lost indicator; the event's content is not used.
        mGpsLostImageView.show2()
    }

    @Subscribe
    fun onBusLocationNewGood(event: BusLocationNewGood) {
        mGpsLostImageView.hide()

        // Location updates before the map exists only hide the GPS indicator.
        if(mapView != null) {
            val latLng = LatLng(event.location.latitude, event.location.longitude)
            mapView!!.updateMyLocation(latLng)
        }
    }

    @Subscribe
    fun onBusResultWSAddressGetRoute(event: BusResultWSAddressGetRoute) {
        // Fills the distance and time rows from the order's text fields, then draws the returned
        // legs, the address markers and the driver's position. Nothing changes when the order is
        // missing or the result is null or empty.
        val order = driverData.lock.findOrderById(currentOrderId())
        val result = event.result

        if(order != null && result != null && result.size != 0) {

            // First section is distance/time from current location to start
            val addressGetRouteKmStart = order.distanceKmText ?: ""
            val textKmStart = StringBuilder()
            if(addressGetRouteKmStart.isNotEmpty()) {
                textKmStart.append(addressGetRouteKmStart)
            } else {
                textKmStart.append(resources.getString(R.string.not_available))
            }
            textKmStart.append(" ")
            textKmStart.append(resources.getString(R.string.km))
            val addressGetRouteTimeStart =
                if (addressGetRouteKmStart.isNotEmpty()) TimeUtils.formatDuration(addressGetRouteKmStart.toDouble(),
                    driverData.remoteConfig.averageSpeed).toString() + " " + resources.getString(R.string.min_string)
                else resources.getString(R.string.not_available) + " " + resources.getString(R.string.min_string)
            kmStart.text = textKmStart.toString()
            timeStart.text = addressGetRouteTimeStart

            // Second section is distance/time from start to finish
            val addressGetRouteKm = order.distanceText ?: ""
            val textKm = StringBuilder()
            if(addressGetRouteKm.isNotEmpty()) {
                textKm.append(addressGetRouteKm)
            } else {
                textKm.append(resources.getString(R.string.not_available))
            }
            textKm.append(" ")
            textKm.append(resources.getString(R.string.km))
            val addressGetRouteTime =
                if (addressGetRouteKm.isNotEmpty()) TimeUtils.formatDuration(addressGetRouteKm.toDouble(),
                    driverData.remoteConfig.averageSpeed).toString() + " " + resources.getString(R.string.min_string)
            else resources.getString(R.string.not_available) + " " + resources.getString(R.string.min_string)
            kmRoute.text = textKm.toString()
            timeRoute.text = addressGetRouteTime

            // Without a map only the text rows are updated; routes and markers are skipped.
            if(mapView == null) {
                return
            }

            if(routeStartIncluded) {
                // Each point is stored longitude first, so LatLng is built from point[1] as
                // latitude and point[0] as longitude.
                val routePoints = result[0].points
                val points: MutableList<LatLng> = ArrayList<LatLng>()

                if (routePoints != null && routePoints.size != 0) {
                    for (point in routePoints) {
                        points.add(LatLng(point[1], point[0]))
                    }
                }

                mapView!!.showRoute(
                    RoutePolyline(
                        points,
                        R.color.button_primary
                    )
                )
                // Removing the drawn first leg mutates the list carried by the event; the loop
                // below then sees only legs between addresses.
                result.removeAt(0)
            }

            // All remaining legs are joined into one polyline in a single colour, so the
            // address-to-address route draws as one line after the driver's leg.
            if(result.size != 0) {
                val points: MutableList<LatLng> = ArrayList<LatLng>()

                for (routeInfo in result) {
                    val routePoints = routeInfo.points

                    if (routePoints != null && routePoints.size != 0) {
                        for (point in routeInfo.points) {
                            points.add(LatLng(point[1], point[0]))
                        }
                    }
                }

                mapView!!.showRoute(RoutePolyline(points, R.color.bg_blak))
            }

            val markers: MutableList<MapMarker> = ArrayList()

            for (address in order.addresses) {
                // Addresses that are null or have no coordinates get no marker; an empty or null
                // name falls back to the null-address string.
                if(address == null || address.latLng == null) {
                    continue
                }

                val markerText = address.address
                markers.add(
                    MapMarker(
                        if (markerText != null && markerText.length != 0) markerText else resources.getString(R.string.navi_null_adress_value),
                        address.latLng
                    )
                )
            }

            mapView!!.showMarkers(markers)

            // The last known location is pushed to the map before the camera update so the camera
            // can include it.
            val locationLatLng = locationMonitor.getRecentLatLng()
            if(locationLatLng != null) {
                mapView!!.updateMyLocation(locationLatLng)
            }
            mapView!!.updateCamera()
        }
    }

    @Subscribe
    fun onBusUpdateOrderStatusResult(event: BusUpdateOrderStatusResult?) {
        updateOrderInfo()
    }

    @Subscribe
    fun onBusUpdateOrders(event: BusUpdateOrders) {
        // Orders updates for other ids are ignored; only a batch that contains this order triggers
        // a re-render.
        if (event.ids.contains(currentOrderId())) {
            updateOrderInfo()
        }
    }

    override fun onDetachedFromWindow() {
        // Unregistering before the base detach stops bus callbacks from touching views once the
        // view has left the window.
        bus.unregister(this)
        super.onDetachedFromWindow()
    }

    @OnClick(R.id.order_work_cancel_button)
    fun onOrderWorkCancelButtonClicked() {
        // A missing order sends the screen back. Otherwise the decline goes to the presenter only
        // while canCancelOrder allows it, which can change between the button being drawn and
        // being tapped.
        if(driverData.lock.findOrderById(currentOrderId()) == null) {
            onOrderMissing()
            return
        }

        if (canCancelOrder()) {
            viewModel.onDeclineClick()
        }
    }

    @OnClick(ru.aldera.hivetaxidriverapp.R.id.order_set_time_delay)
    fun onPauseTimeDelayClicked() {
        if(driverData.lock.findOrderById(currentOrderId()) == null) {
            onOrderMissing()
            return
        }
        // The late-arrival screen opens through the presenter once the order is confirmed to
        // exist.
        viewModel.openLateArrival()
    }

    @OnClick(ru.aldera.hivetaxidriverapp.R.id.show_navigator)
    fun onShowNavigatorClick() {
        val order = driverData.lock.findOrderById(currentOrderId())
        if (order != null) {
            var addressInfo: AddressInfo? = null
            // Status 2 navigates to the first address. Other statuses use the second address, or
            // the first when only one exists. The list must hold at least one address, or the
            // index throws.
            if(order.status == 2) {
                addressInfo = order.addresses[0]
            } else {
                if(order.addresses.size == 1 ) {
                    addressInfo = order.addresses[0]
                } else {
                    addressInfo = order.addresses[1]
                }
            }
            if(addressInfo != null) {
                NavigatorHelper.launchNavigator(
                    context,
                    addressInfo
                )
            }
        }
    }

    /**
     * Returning true tells onOrderMissing that the screen is already closing, so it does not also
     * navigate back.
     */
    private fun closeIfOrderFinished(): Boolean {
        // Close the screen if any order has status 4
        val orders = driverData.lock.allOrders
        for (order in orders) {
            if (order.status == 4) {
                viewModel.close()
                return true
            }
        }
        return false
    }

    private fun updateCancelButton() {

        // The cancel button shows only while cancelling is allowed, and it is clickable only while
        // the action lock is open.
        when (canCancelOrder()) {
            true -> {
                orderWorkCancelButton.isEnabled = actionReady
                orderWorkCancelButton.visibility = View.VISIBLE
            }
            else -> {
                orderWorkCancelButton.visibility = View.GONE
            }
        }
    }

    // Edit Track Info
    private fun updateTrackDistance(order: OrderState?) {
        if (order == null) {
            onOrderMissing()
            return
        }

        // Cost is refreshed first, regardless of the track-distance state.
        updateCost(order)

        // Track distance is handled only when viewState is null; otherwise the row keeps whatever
        // visibility and text it already had.
        if(order.viewState == null) {

            val textWithKm = order.distanceText
            if(textWithKm != null) {
                contTrackDistance.visibility = View.VISIBLE
                ioTrackDistance.text = textWithKm
            } else {
                contTrackDistance.visibility = View.GONE
            }
        }
    }

    private fun updateCost(order: OrderState?) {
        if (order == null) {
            onOrderMissing()
            return
        }

        // Taximeter tariff shows its own cost layout
        if (order.tariff != null && order.tariff!!.typeId == 2) {
            // A tariff with typeId 2 swaps the plain cost view for the taximeter cost layout; a
            // null tariff shows the plain cost view.
            costDefault.visibility = View.GONE
            costTaximetr.visibility = View.VISIBLE
        } else {
            costDefault.visibility = View.VISIBLE
            costTaximetr.visibility = View.GONE
        }

        // The bonus row is visible only when payWithBonuses is above zero, whatever isNotCash is;
        // its value is rounded through Converters.round.
        val notZeroBonus = order.payWithBonuses != null && order.payWithBonuses!! > 0

        // Show bonus only if bonuses > 0
        if (notZeroBonus || order.isNotCash) {
            if (notZeroBonus) {
                bonusContainer.visibility = View.VISIBLE
                bonusValue.text = Converters.round(
                    BigDecimal.valueOf(order.payWithBonuses!!.toDouble())
                ).toString()
            } else {
                bonusContainer.visibility = View.GONE
            }
        } else {
            bonusContainer.visibility = View.GONE
        }

        val valCostOrder = Converters.setCentsRound(order.clientCost).toString()
        // A cost that converts to "-1" makes the cost block INVISIBLE, so it keeps its space, and
        // leaves the total text unchanged.
        if ("-1" == valCostOrder) {
            orderInfoCost.visibility = View.INVISIBLE
        } else {
            var symbol = ""
            // costType approximate, minimum and fixed each prefix the total with their own symbol
            // string; null or any other type gives no prefix.
            if (order.costType != null) {
                symbol = when (order.costType) {
                    "approximate" -> {
                        resources.getString(R.string.order_cost_type_symbol_approximate)
                    }
                    "minimum" -> {
                        resources.getString(R.string.order_cost_type_symbol_minimum)
                    }
                    "fixed" -> {
                        resources.getString(R.string.order_cost_type_symbol_fixed)
                    }
                    else -> {
                        ""
                    }
                }
            }

            totalValue.text = symbol + valCostOrder
        }

        val check = order.check
        // Check item 13 holds the loyalty amount; it is rounded and shown, and without a check or
        // that item the loyalty row hides.
        if (check != null && check.findItem(13) != null) {
            val loyaltyCheckItem = check.findItem(13)
            val loyalty = loyaltyCheckItem.value
            val loyaltyInt = Converters.round(BigDecimal(loyalty))
            loyaltyContainer.visibility = View.VISIBLE
            loyaltyValue.text = loyaltyInt.toString()
        } else {
            loyaltyContainer.visibility = View.GONE
        }
    }

    private fun updatePreorderTime() {
        val order = driverData.lock.findOrderById(currentOrderId())

        if (order == null) {
            onOrderMissing()
            return
        }

        // For preorders the full scheduled date is preferred, then the short time text, then an
        // empty label. Non-preorders hide the whole block.
        if (order.preorder) {
            val formattedTime = order.timeText
            val formattedTimeFull = order.scheduledDateText

            if (formattedTimeFull != null) {
                ioPreTime.text = formattedTimeFull
            } else {
                if (formattedTime != null) {
                    ioPreTime.text = formattedTime
                } else {
                    ioPreTime.text = ""
                }
            }

            contHasPreorderTime.visibility = View.VISIBLE
        } else {
            contHasPreorderTime.visibility = View.GONE
        }
    }
}
