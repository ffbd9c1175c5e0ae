/*
 * Runs the taximeter screen for one order. It binds the header, addresses, idle button, pop-up
 * menu and an embedded map, and redraws them from the order found in driverData.lock by orderId.
 * onAttachedToWindow wires the toolbar, builds the map and observes the interactor's ticker and
 * events flows, then registers on the HiveBus; onDetachedFromWindow unregisters. Menu taps send
 * socket requests, and their replies return as bus events handled by the @Subscribe methods.
 * Adding a point runs onAddPoint, then checkAddPointDistance, WSAddressFindNearest,
 * onBusAddressFindNearest, addRoutePoint, WSOrderEditRoute, onBusOrderEditRoute, requestRoute and
 * finally onBusResultWSAddressGetRoute.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeterhive

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.location.Location
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.view.View
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.OnClick
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.otto.Subscribe
import java.util.Locale
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.address.AddressGeocoder
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.address.AppPreferences
import ru.aldera.hivetaxidriverapp.address.OrderState
import ru.aldera.hivetaxidriverapp.data.network.socket.models.GpsPosition
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressFindNearest
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressGetRoute
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSMethodOrdersDischarging
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderArrived
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderEditRoute
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderUnderway
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindNearest
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewBad
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderEditRoute
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultWSAddressGetRoute
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrderStatusResult
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrders
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListInteractor
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListRouter
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.ribs.map.models.MapMarker
import ru.aldera.hivetaxidriverapp.ribs.map.models.RoutePolyline
import ru.aldera.hivetaxidriverapp.ribs.maps.view.CommonMapView
import ru.aldera.hivetaxidriverapp.ribs.order.OrderListener
import ru.aldera.hivetaxidriverapp.ribs.order.OrderTimerPresenter
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder
import ru.aldera.hivetaxidriverapp.ribs.views.AnimatedGpsImage
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.taximeter.tariff.AppInitializer
import ru.aldera.hivetaxidriverapp.taximeter.tariff.CalcResult
import ru.aldera.hivetaxidriverapp.util.ColorUtils
import ru.aldera.hivetaxidriverapp.util.Converters
import ru.aldera.hivetaxidriverapp.util.SoundPlayer
import ru.aldera.hivetaxidriverapp.util.TimeUtils
import kotlin.math.roundToInt

/**
 * The lint check is suppressed because the view is built from its interactor and parent group
 * instead of the standard View constructors; only the parent's context reaches the superclass.
 */
@SuppressLint("ViewConstructor")
class TaximeterHiveView(viewModel: TaximeterHiveInteractor, parentViewGroup: ViewGroup) :
    BaseFrameLayout<TaximeterHiveInteractor>(viewModel, parentViewGroup.context), CommonMapView.MapReadyCallback {

    @BindView(R.id.toolbar_fragment_taximetr_hive)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.tv_fragment_taximetr_hive_status_title)
    lateinit var mWorkHeaderUp: TextView

    @BindView(R.id.tv_fragment_taximetr_hive_status_subtitle)
    lateinit var mWorkHeader: TextView

    /**
     * Shown by onBusLocationNewBad and hidden by onBusLocationNewGood.
     */
    @BindView(R.id.iv_fragment_order_work_map_gps)
    lateinit var mGpsLostImageView: AnimatedGpsImage

    @BindView(R.id.iv_fragment_taximetr_hive_sms_status)
    lateinit var mStatSms: ImageView

    @BindView(R.id.iv_fragment_taximetr_hive_call_status)
    lateinit var mStatCall: ImageView

    /**
     * Made visible by updateSmsCallStatus for any status other than 4; status 4 leaves it as it
     * was.
     */
    @BindView(R.id.linear_layout_fragment_taximetr_hive_status_indicators)
    lateinit var mStatIndicators: View

    /**
     * Visible when the order's routeModificationAllowed is true, otherwise gone; set on each
     * updateAddresses.
     */
    @BindView(R.id.cont_name_disallow_contractor)
    lateinit var disallowContractor: LinearLayout

    /**
     * Pop-up menu overlay; its visibility also decides what back does in onMenuBackPressed, and
     * every menu action hides it first.
     */
    @BindView(R.id.owm_menu)
    lateinit var vMenu: View

    /**
     * Visible only while findOtherActiveOrder returns another order in status 2; tapping it opens
     * that order.
     */
    @BindView(R.id.owm_rel_placement)
    lateinit var vReleaseOrderPlacement: View

    @BindView(R.id.owm_rel_adress_start)
    lateinit var vReleaseOrderAddress: TextView

    /**
     * Shown in status 2 once driverLateStart is reached; tapping it asks the interactor for the
     * late-arrival flow.
     */
    @BindView(R.id.owm_button_delay)
    lateinit var vDelay: View

    @BindView(R.id.owm_address_type)
    lateinit var vAddressType: TextView

    @BindView(R.id.owm_address)
    lateinit var vAddress: TextView

    /**
     * Visible only in statuses other than 2 and 3, and only while updateRideStats has a result to
     * show.
     */
    @BindView(R.id.owm_button_idle)
    lateinit var vIdleButton: View

    @BindView(R.id.owm_button_idle_time)
    lateinit var vIdleTime: TextView

    @BindView(R.id.owm_button_idle_icon)
    lateinit var vIdleIcon: ImageView

    /**
     * Label is chosen by status in onMenuClicked; tapping it runs onActionClicked for the same
     * status.
     */
    @BindView(R.id.owm_menu_action)
    lateinit var vMenuActionButton: TextView

    /**
     * Visible only when isCancelAllowed returns true at the moment the menu opens.
     */
    @BindView(R.id.owm_menu_cancel_order)
    lateinit var vMenuCancelButton: TextView

    //region costs
    @BindView(R.id.owm_menu_ride_items)
    lateinit var vMenuRideItems: View

    /**
     * Re-coloured from the theme attribute color_text_primary each time the menu opens.
     */
    @BindView(R.id.owm_menu_rel)
    lateinit var vMenuRel: TextView

    /**
     * Ride time, speed and distance below are filled only by updateRideStats, so they change only
     * in status 4.
     */
    @BindView(R.id.owm_ride_time)
    lateinit var vRideTime: TextView

    @BindView(R.id.owm_ride_speed)
    lateinit var vRideSpeed: TextView

    @BindView(R.id.owm_ride_dist)
    lateinit var vRideDist: TextView
    //endregion
    private val driverData: DriverState
    /**
     * The five dependencies below are assigned once in init from the application component.
     */
    private val dischargeSettings: AppPreferences
    private val locationProvider: LocationMonitor
    /**
     * Holds the component's permissionChecker typed as SoundPlayer; it is used only to play the
     * start-ride sound.
     */
    private val orderWorkflow: SoundPlayer
    private val bus: HiveBus
    /**
     * Null until initMap runs from onAttachedToWindow.
     */
    private var mapView: CommonMapView? = null
    override fun getLayoutId(): Int = R.layout.fragment_order_work_map
    /**
     * Read through the interactor each time, so every lookup uses its current order id.
     */
    private val orderId: Long
        get() = viewModel.orderId

    /**
     * Clears the four city and region name fields of the new address, then sends the whole route
     * with it appended last. The list is a new ArrayList built from order.route.route, so adding
     * to it does not touch the order's own list.
     */
    private fun addRoutePoint(order: OrderState, address: WS_Address) {
        address.cityName = null
        address.regionShortName = null
        address.regionName = null
        address.cityShortName = null
        val addresses: MutableList<WS_Address> = ArrayList(order.route.route)
        addresses.add(address)
        WSOrderEditRoute.request(orderId, addresses)
    }

    /**
     * allowAddPoint is written only through these two helpers, both called from
     * checkAddPointDistance.
     */
    private fun disallowAddPoint() {
        allowAddPoint = false
    }

    private fun allowAddPoint() {
        allowAddPoint = true
    }

    /**
     * Returns the first active order, in list order, that is not this order and has status 2, or
     * null. Synchronized on this view instance.
     */
    @Synchronized
    private fun findOtherActiveOrder(orderId: Long): OrderState? {
        val orders = driverData.lock.activeOrders
        for (order in orders) {
            if (order.orderId != orderId && order.status == 2) return order
        }
        return null
    }

    /**
     * OSM and Yandex both take the tile URL from the interactor, and Yandex also sets a custom
     * title; any other map name keeps the builder defaults. Navigation mode is on, and this view
     * is the ready callback, so onMapReady triggers the first route request. The map fills the
     * owm_mapadress_cont_maps container.
     */
    private fun initMap() {
        val mapType = viewModel.mapName
        val builder = CommonMapView.Builder(mapType)
        when (mapType) {
            "OSM" -> {
                builder.setOsmTileUrl(viewModel.tilesUrl)
            }
            "Yandex" -> {
                builder.setOsmTileUrl(viewModel.tilesUrl)
                builder.setCustomTitle(true)
            }
            else -> { }
        }
        builder.setNavigationMode(true)
        builder.setMapReadyCallback(this)
        mapView = builder.build(context)
        (findViewById<FrameLayout>(R.id.owm_mapadress_cont_maps)).addView(mapView,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    /**
     * Runs on every ticker emission. In status 2 and 3 the header shows a countdown to
     * indicateTime in the good colour, then the overrun since it in the danger colour. With
     * indicateTime 90 s ahead it shows "01:30" in green; 30 s past, time is -30 and it shows
     * "00:30" in red with the delay label. Any other status shows the idle button and refreshes
     * ride stats and the other-order banner. An order that is not found changes nothing.
     */
    private fun updateTimeIndicator() {
        val order = driverData.lock.findOrderById(orderId)
        if (order != null) {
            when (order.status) {
                2 -> {
                    vIdleButton.visibility = View.GONE
                    vDelay.visibility = View.GONE
                    if (order.driverLateStart != null) {
                        // Long division truncates toward zero, so 500 ms before driverLateStart
                        // gives 0 and the delay button already appears; it stays hidden only while
                        // a full second or more remains.
                        val driverLateStartTime = (order.driverLateStart.millis - TimeUtils.currentTimeMillis) / 1000
                        vDelay.visibility = if (driverLateStartTime > 0) View.GONE else View.VISIBLE
                    }
                    val time = (order.indicateTime.millis - TimeUtils.currentTimeMillis) / 1000
                    if (time > 0) {
                        setWorkHeaderUpText(resources.getString(R.string.order_work_time_to_go))
                        val color = ContextCompat.getColor(context, R.color.text_good)
                        setWorkHeaderUpColor(color)
                        mWorkHeader.setTextColor(color)
                        setWorkHeaderTime(time)
                    } else {
                        setWorkHeaderUpText(resources.getString(R.string.order_work_time_delay))
                        setWorkHeaderTime(-time)
                        val color = ContextCompat.getColor(context, R.color.text_danger)
                        setWorkHeaderUpColor(color)
                        setWorkHeaderColor(color)
                    }
                }
                // Status 3 shows the order_work_free_idle label while indicateTime is ahead, then
                // order_work_paid_idle with the time counted past it.
                3 -> {
                    vDelay.visibility = View.GONE
                    vIdleButton.visibility = View.GONE
                    val delayTime = (order.indicateTime.millis - TimeUtils.currentTimeMillis) / 1000
                    if (delayTime > 0) {
                        val color = ContextCompat.getColor(context, R.color.text_good)
                        setWorkHeaderUpColor(color)
                        setWorkHeaderColor(color)
                        setWorkHeaderTime(delayTime)
                        setWorkHeaderUpTextRes(R.string.order_work_free_idle)
                    } else {
                        setWorkHeaderTime(-delayTime)
                        setWorkHeaderUpTextRes(R.string.order_work_paid_idle)
                        val color = ContextCompat.getColor(context, R.color.text_danger)
                        setWorkHeaderUpColor(color)
                        setWorkHeaderColor(color)
                    }
                }
                else -> {
                    vDelay.visibility = View.GONE
                    vIdleButton.visibility = View.VISIBLE
                    updateRideStats()
                    updateReleaseOrderPlacement()
                }
            }
        }
    }

    /**
     * Route points are the current location first, unless status is 4, then each order address
     * that has coordinates; addresses without latLng are skipped. The reply arrives as
     * BusResultWSAddressGetRoute.
     */
    private fun requestRoute() {
        val orderState = driverData.lock.findOrderById(orderId)
        if (orderState != null) {
            val point = java.util.ArrayList<GpsPosition>()
            if (orderState.status != 4) {
                val l = locationProvider.getRecentLocation()
                if (l != null) {
                    point.add(GpsPosition(l.latitude, l.longitude))
                }
            }
            for (a in orderState.addresses) {
                val c = a.latLng
                if (c != null) {
                    point.add(GpsPosition(c.latitude, c.longitude))
                }
            }
            WSAddressGetRoute.request(point)
        }
    }

    private fun setCallIcon(resId: Int) {
        mStatCall.setImageResource(resId)
    }

    private fun setSmsIcon(resId: Int) {
        mStatSms.setImageResource(resId)
    }

    private fun setWorkHeaderText(text: CharSequence) {
        mWorkHeader.text = text
    }

    private fun setWorkHeaderColor(color: Int) {
        mWorkHeader.setTextColor(color)
    }

    private fun setWorkHeaderUpTextRes(resId: Int) {
        mWorkHeaderUp.setText(resId)
        mWorkHeaderUp.visibility = View.VISIBLE
    }

    private fun setWorkHeaderUpText(text: String) {
        mWorkHeaderUp.text = text
        mWorkHeaderUp.visibility = View.VISIBLE
    }

    private fun setWorkHeaderUpColor(color: Int) {
        mWorkHeaderUp.setTextColor(color)
    }

    /**
     * Before status 4 it shows the first address, preferring text over address. In status 4 it
     * lists every address after the first, one per line, so three addresses give two lines. A
     * single address shows the work_map_adress_city string instead.
     */
    private fun updateAddresses() {
        val orderState = driverData.lock.findOrderById(orderId)
        if (orderState != null) {
            disallowContractor.visibility = if (orderState.routeModificationAllowed) View.VISIBLE else View.GONE
            val addresses = orderState.addressList
            if (orderState.status != 4) {
                vAddressType.setText(R.string.work_map_adr_start)
                val p = addresses[0]
                val address = p.text
                vAddress.text = address ?: p.address
            } else {
                vAddressType.setText(R.string.work_map_arr_adr)
                if (addresses.size == 1) {
                    vAddress.setText(R.string.work_map_adress_city)
                } else {
                    val destinations: MutableList<String> = ArrayList()
                    for (i in 1 until addresses.size) {
                        val p = addresses[i]
                        val address = p.text
                        destinations.add(address ?: p.address)
                    }
                    vAddress.text = TextUtils.join("\n", destinations)
                }
            }
        }
    }

    /**
     * Negative input is clamped to zero. 3725 s gives 1 h, 2 min, 5 s and shows "01:02:05", while
     * 125 s has no hours and shows "02:05". Digits follow the default locale.
     */
    private fun setWorkHeaderTime(seconds: Long) {
        var seconds = seconds
        if (seconds < 0) seconds = 0
        val hrs = seconds / 3600
        val mins = seconds / 60 % 60
        val secs = seconds % 60
        val text = if (hrs != 0L) {
            String.format(Locale.getDefault(), "%02d:%02d:%02d", hrs, mins, secs)
        } else {
            String.format(Locale.getDefault(), "%02d:%02d", mins, secs)
        }
        setWorkHeaderText(text)
    }

    /**
     * Needs a tariffDto and an engine for key. The continuation result is computed only when an
     * engine for contKey exists and partnerTariff is set. The finish screen is shown when the main
     * result is non-null and either no contKey engine exists or its result is non-null. Called on
     * each non-null events emission and when the timer presenter is dismissed.
     */
    private fun updatePriceInfo() {
        val orderState = driverData.lock.findOrderById(orderId)
        if (orderState != null && orderState.tariffDto != null) {
            val engine = AppInitializer.getInstance().getEngine(orderState.key)
            val contEngine = AppInitializer.getInstance().getEngine(orderState.contKey)
            if (engine != null) {
                val orderInfo = engine.createSession(orderState)
                val contInfo = if (contEngine != null && orderState.partnerTariff != null) contEngine.createSession(orderState) else null
                if (orderInfo != null && (contEngine == null || contInfo != null)) {
                    viewModel.showOrderFinish(orderId, orderInfo, contInfo)
                }
            }
        }
    }

    private fun updateReleaseOrderPlacement() {
        val orderState = findOtherActiveOrder(orderId)
        if (orderState != null) {
            vReleaseOrderPlacement.visibility = View.VISIBLE
            vReleaseOrderAddress.text = orderState.startAddress
        } else {
            vReleaseOrderPlacement.visibility = View.GONE
        }
    }

    /**
     * Applies only when the order exists and status is not 4. messageState goes through toString
     * and toInt: 1 or 2 shows sent, 3 shows delivered, and anything else shows not sent. callState
     * -1 shows never called, 0 shows success, and any other value shows failed.
     */
    private fun updateSmsCallStatus() {
        val orderState = driverData.lock.findOrderById(orderId)
        if (orderState != null && orderState.status != 4) {
            mStatIndicators.visibility = View.VISIBLE
            setSmsIcon(R.drawable.sms_disabled_vector)
            when (orderState.messageState.toString().toInt()) {
                1, 2 -> setSmsIcon(R.drawable.sms_sent_vector)
                3 -> setSmsIcon(R.drawable.sms_delivered_vector)
                else -> setSmsIcon(R.drawable.sms_not_sent_vector)
            }
            when (orderState.callState) {
                -1 -> setCallIcon(R.drawable.call_never_vector)
                0 -> setCallIcon(R.drawable.call_success_vector)
                else -> setCallIcon(R.drawable.call_failed_vector)
            }
        }
    }

    /**
     * Works only in status 4 with a tariffDto. It first makes sure engines exist for key and, when
     * partnerTariff is set, for contKey, creating them through createCostCalc; a failed creation
     * returns early. It then runs a session on the main engine when useContinuation is true,
     * otherwise on the contKey engine. The shown figures always come from the displayKey engine.
     */
    private fun updateRideStats() {
        val orderState = driverData.lock.findOrderById(orderId)
        if (orderState.status != 4) return
        if (orderState.tariffDto == null) return
        var engine = AppInitializer.getInstance().getEngine(orderState.key)
        if (engine == null) {
            if (orderState.createCostCalc(orderState.tariffDto, orderState.key) == null) return
            engine = AppInitializer.getInstance().getEngine(orderState.key)
        }
        if (engine == null) return
        if (orderState.partnerTariff != null && AppInitializer.getInstance().getEngine(orderState.contKey) == null) {
            if (orderState.createCostCalc(orderState.partnerTariff, orderState.contKey) == null) return
        }
        if (orderState.useContinuation) {
            engine.createSession(orderState)
        } else {
            val contengine = AppInitializer.getInstance().getEngine(orderState.contKey)
            contengine?.createSession(orderState)
        }
        val displayEngine = AppInitializer.getInstance().getEngine(orderState.displayKey)
        if (displayEngine == null) {
            // A missing display engine is reported to Crashlytics with its displayKey, and the
            // method returns without touching the views.
            FirebaseCrashlytics.getInstance()
                .recordException(RuntimeException("ошибка создания таксометра:" + orderState.displayKey))
            return
        }
        try {
            // When the display session returns null, the last cached viewState is used, and the
            // result is cached back, so the previous figures stay on screen. If neither exists,
            // the header shows the ftx_title string and the idle button hides.
            val orderInfo: CalcResult? = displayEngine.createSession(orderState) ?: orderState.viewState
            orderState.viewState = orderInfo
            if (orderInfo == null) {
                setWorkHeaderText(resources.getString(R.string.ftx_title))
                vIdleButton.visibility = View.GONE
                return
            }
            val price = orderInfo.cost.toFloat()
            // Below 1000 the price is shown as its integer part with the hundredths as a two-digit
            // superscript, rounded to the nearest hundredth. For example, 523.47 gives
            // hundredth = 52347 % 100 = 47, so "523" is followed by a superscript "47".
            if (price < 1000) {
                val cents = (100 * price).roundToInt()
                val hundredth = cents % 100
                val priceStr = (cents / 100).toString() + "<sup><small><u>%02d</u></small></sup>"
                val priceHtml = String.format(priceStr, hundredth)
                setWorkHeaderText(Html.fromHtml(priceHtml))
            } else {
                setWorkHeaderText("" + Converters.formatPrice(price))
            }
            // The larger text size is set on every refresh, after the price text.
            mWorkHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f)
            val currentTime = TimeUtils.currentTimeMillis
            // Elapsed time counts from the last status change. For example, 3725 s gives
            // rideMinutes 62, rideHours 1 and rest 2, shown as "1:02:05". Under an hour, 125 s
            // shows "2:05".
            val rideDuration = (currentTime - orderState.lastStatusTime.millis) / 1000
            val rideMinutes = (rideDuration / 60).toInt()
            var rideSeconds = (rideDuration % 60).toInt()
            val rideHours = rideMinutes / 60
            val rideMinutesRest = if (rideHours > 0) rideMinutes % 60 else rideMinutes
            val paddedMinutes = (if (rideMinutesRest < 10) "0" else "") + rideMinutesRest
            val hoursAndMinutes = if (rideHours > 0) "$rideHours:$paddedMinutes" else "" + rideMinutesRest
            val rideSecondsString = (if (rideSeconds < 10) "0" else "") + rideSeconds
            val rideTimeText = String.format("%s:%s", hoursAndMinutes, rideSecondsString)
            vRideTime.text = rideTimeText
            val dst = orderInfo.progress
            // Progress distance is divided by 1000 before formatting.
            vRideDist.text = Converters.formatDistance(dst.distance / 1000f)
            val l = locationProvider.getRecentLocation()
            // Location speed is in metres per second and is truncated before conversion, so 13.9
            // m/s becomes 13 and then 13 * 3600 / 1000 = 46. A missing location shows 0.
            val speed = if (l != null) l.speed.toInt() * 3600 / 1000 else 0
            vRideSpeed.text = String.format(Locale.getDefault(), "%d", speed)
            updateIdleButton(orderInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Status 2 follows the order's declineAllowed flag. Status 3 allows cancelling once
     * driverWaitingBeforeRejectSeconds from remote config has passed since indicateTime; with 300
     * s, that is after indicateTime + 300000 ms. Other statuses and a missing order give false.
     */
    private fun isCancelAllowed(): Boolean {
        val orderState = driverData.lock.findOrderById(orderId)
        var declineAllowed = false
        if (orderState != null) {
            if (orderState.status == 2) {
                if (orderState.declineAllowed) declineAllowed = true
            }
            if (orderState.status == 3) {
                val cfg = driverData.remoteConfig
                val waitTime = cfg.driverWaitingBeforeRejectSeconds * 1000
                if (orderState.indicateTime.millis + waitTime < TimeUtils.currentTimeMillis) {
                    declineAllowed = true
                }
            }
        }
        return declineAllowed
    }

    /**
     * CalcResult state 3 gives an orange button, a play icon and white time text; any other state
     * gives white, the idle icon and black text. An idleMillis of zero or less hides the time.
     * While idleActive is true, idleTimeLeft is shown instead of idleMillis, so 65000 ms left
     * shows 65 seconds through formatSeconds.
     */
    private fun updateIdleButton(orderInfo: CalcResult) {
        vIdleButton.setBackgroundResource(
            if (orderInfo.state == 3) R.drawable.round_button_orange else R.drawable.round_button_white
        )
        val time = orderInfo.idleMillis
        if (time > 0) {
            vIdleTime.visibility = View.VISIBLE
            if (orderInfo.state == 3) {
                vIdleIcon.setImageResource(R.drawable.icon_play)
                vIdleTime.setTextColor(Color.WHITE)
            } else {
                vIdleIcon.setImageResource(R.drawable.icon_idle_b)
                vIdleTime.setTextColor(Color.BLACK)
            }
            if (orderInfo.idleActive) {
                val frozenSeconds = (orderInfo.idleTimeLeft / 1000).toInt()
                vIdleTime.text = TimeUtils.formatSeconds(frozenSeconds)
            } else {
                val seconds = (time / 1000).toInt()
                vIdleTime.text = TimeUtils.formatSeconds(seconds)
            }
        } else {
            vIdleTime.visibility = View.GONE
            vIdleIcon.setImageResource(R.drawable.icon_idle_b)
        }
    }

    /**
     * Adding a point is allowed only when the current location is more than 150 m from the last
     * route address, measured in metres by Location.distanceBetween. A last address with no point
     * disables it, and so does a missing recent location.
     */
    private fun checkAddPointDistance() {
        val orderState = driverData.lock.findOrderById(orderId)
        if (orderState == null) {
            // A missing order asks the interactor to reload orders and leaves allowAddPoint
            // unchanged.
            viewModel.onOrdersRequested()
            return
        }
        val addresses = orderState.addressList
        // The distance is measured from the last address in addressList.
        val address = addresses[addresses.size - 1]
        val p = address.getAddressPoint()
        if (p == null) {
            disallowAddPoint()
            return
        }
        val pw = p.point
        if (pw == null) {
            disallowAddPoint()
            return
        }
        val c = pw.coordinates
        // Coordinates are read with longitude at index 0 and latitude at index 1.
        val lastLon = c[0].toDouble()
        val lastLat = c[1].toDouble()
        val l = locationProvider.getRecentLocation()
        if (l == null) {
            disallowAddPoint()
            return
        }
        val dist = FloatArray(1)
        Location.distanceBetween(lastLat, lastLon, l.latitude, l.longitude, dist)
        if (dist[0] > 150) {
            allowAddPoint()
        } else {
            disallowAddPoint()
        }
    }

    /**
     * Starts false; onAddPoint reads it right after checkAddPointDistance has recomputed it.
     */
    private var allowAddPoint = false
    /**
     * Id of the latest WSAddressFindNearest request; onBusAddressFindNearest ignores replies with
     * any other id.
     */
    private var nearestRequestId: Int? = null

    /**
     * The vals declared without initialisers above are assigned here from
     * App.instance.appComponent.
     */
    init {
        driverData = App.instance.appComponent.driverData
        dischargeSettings = App.instance.appComponent.preferenceStore
        locationProvider = App.instance.appComponent.locationMonitor
        orderWorkflow = App.instance.appComponent.permissionChecker
        bus = App.instance.appComponent.hiveBus
    }

    /**
     * With the menu open, back only closes it; otherwise the interactor returns to the taximeter.
     */
    fun onMenuBackPressed() {
        if (vMenu.visibility == View.VISIBLE) {
            vMenu.visibility = View.GONE
        } else {
            viewModel.onBackToTaximeter()
        }
    }

    /**
     * The first route request waits until the map is ready; later ones come from
     * onBusOrderEditRoute.
     */
    override fun onMapReady() {
        requestRoute()
    }

    /**
     * Status 2 sends arrived only when isNearStart is true, otherwise it shows a toast. Status 3
     * sends underway and plays the start-ride sound. Status 4 starts an OrderTimerPresenter; when
     * tariffDto is missing it also asks for an order reload, but the presenter still starts.
     */
    @OnClick(R.id.owm_menu_action)
    fun onActionClicked() {
        vMenu.visibility = View.GONE
        val orderState = driverData.lock.findOrderById(orderId)
        if (orderState != null) {
            when (orderState.status) {
                2 -> {
                    if (orderState.isNearStart) {
                        WSOrderArrived.request(orderId)
                    } else {
                        Toast.makeText(context, R.string.you_are_so_far, Toast.LENGTH_LONG).show()
                    }
                }
                3 -> {
                    WSOrderUnderway.request(orderId)
                    orderWorkflow.playStartRideSound()
                }
                4 -> {
                    if (orderState.tariffDto == null) viewModel.onOrdersRequested()
                    val smenPresenter = OrderTimerPresenter()
                    val orderListener: OrderListener = object : OrderListener {
                        // Looks up the order by the id the presenter passes back; with a tariff
                        // known it forwards the toggle to onValidateAddress, otherwise it asks for
                        // an order reload.
                        override fun onOptionToggled(orderId: Long, optionChecked: Boolean) {
                            val orderState = driverData.lock.findOrderById(orderId)
                            if (orderState != null && orderState.tariffDto != null) {
                                viewModel.onValidateAddress(orderId, optionChecked)
                                return
                            }
                            viewModel.onOrdersRequested()
                        }

                        // Clears the manual flag, sends discharging false, then tries to show the
                        // finish screen.
                        override fun onDismiss() {
                            dischargeSettings.manualFlag = false
                            WSMethodOrdersDischarging.request(false)
                            updatePriceInfo()
                        }

                        override fun onComplete() {
                            viewModel.onFinishValidationFailed()
                        }

                        override fun onExpired() {
                            Toast.makeText(
                                context,
                                R.string.no_connection_with_satellites,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                    smenPresenter.start(orderListener, orderId)
                }
            }
        }
    }

    @OnClick(R.id.owm_menu_add_point)
    fun onAddPoint() {
        vMenu.visibility = View.GONE
        // The distance check runs again on every tap, from the current location.
        checkAddPointDistance()
        if (!allowAddPoint) return
        // checkAddPointDistance has just checked recentLocation non-null, so reaching this line
        // means it was non-null at that call. The reply is matched by nearestRequestId in
        // onBusAddressFindNearest.
        val location = locationProvider.getRecentLocation()!!
        nearestRequestId = WSAddressFindNearest.request(location.latitude, location.longitude)
    }

    /**
     * Toolbar back goes through onMenuBackPressed, and the phone action uses the shared calls
     * listener. The ticker drives updateTimeIndicator, and each non-null event drives
     * updatePriceInfo. Bus registration comes last, after the map has been created.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mWorkHeaderUp.gravity = Gravity.CENTER
        mWorkHeader.gravity = Gravity.CENTER
        mWorkHeader.typeface = Typeface.DEFAULT_BOLD
        mToolbar.setListener(object : Toolbar.ToolbarListener {
            override fun onBack() {
                this@TaximeterHiveView.onMenuBackPressed()
            }
        })
        updateSmsCallStatus()
        updateAddresses()
        initMap()
        mToolbar.setActionIcon(R.drawable.ic_phone)
        mToolbar.setActionListener(TaximeterHiveCallsAction.instance)
        observe(viewModel.tickerFlow) { updateTimeIndicator() }
        observe(viewModel.events) { status ->
            if (status != null) updatePriceInfo()
        }
        bus.register(this)
    }

    @Subscribe
    fun onBusAddressFindNearest(event: BusAddressFindNearest) {
        if (nearestRequestId != event.requestId) return
        val orderState = driverData.lock.findOrderById(orderId)
        if (orderState == null) {
            viewModel.onOrdersRequested()
            return
        }
        val addresses = event.result
        if (addresses != null && addresses.isNotEmpty()) {
            addRoutePoint(orderState, addresses[0])
        } else {
            val geocoder = AddressGeocoder.create(object : AddressGeocoder.AddressCallback {
                override fun onAddressResolved(address: WS_Address) {
                    addRoutePoint(orderState, address)
                }
            })
            geocoder.resolve(locationProvider.getRecentLatLng())
        }
    }

    @Subscribe
    fun onBusLocationNewBad(event: BusLocationNewBad?) {
        mGpsLostImageView.show2()
    }

    @Subscribe
    fun onBusLocationNewGood(event: BusLocationNewGood) {
        mGpsLostImageView.hide()
        mapView?.let {
            val latLng = LatLng(event.location.latitude, event.location.longitude)
            it.updateMyLocation(latLng)
            it.updateCamera()
        }
    }

    @Subscribe
    fun onBusOrderEditRoute(event: BusOrderEditRoute) {
        if (event.error != null) return
        if (!RibManager.isAttached("DialogChangeAddressSuccess")) {
            val model = DefaultDialogModel(
                message = resources.getString(R.string.point_add_route),
                positiveText = resources.getString(R.string.ok)
            )
            RibManager.attachRouter(
                DefaultDialogFactory().createRouter(
                    viewModel.component,
                    model,
                    "DialogChangeAddressSuccess"
                )
            )
        }
        checkAddPointDistance()
        requestRoute()
    }

    @Subscribe
    fun onBusResultWSAddressGetRoute(event: BusResultWSAddressGetRoute) {
        val result = event.result
        val orderState = driverData.lock.findOrderById(orderId)
        if (result == null || result.isEmpty() || orderState == null) return
        val lmarkers = ArrayList<LatLng>()
        //first polyline
        if (orderState.status != 4) {
            val p = result[0].points
            if (p != null && p.isNotEmpty()) {
                for (point in p) lmarkers.add(LatLng(point[1]!!, point[0]!!))
            }
            mapView!!.showRoute(RoutePolyline(lmarkers, R.color.button_primary))
            result.removeAt(0)
            lmarkers.clear()
        }
        for (r in result) {
            val p = r.points
            if (p == null || p.isEmpty()) continue
            for (point in r.points) lmarkers.add(LatLng(point[1]!!, point[0]!!))
        }
        mapView!!.showRoute(RoutePolyline(lmarkers, R.color.bg_blak))
        val markers: MutableList<MapMarker> = ArrayList()
        for (waddr in orderState.addresses) {
            if (waddr == null) continue
            val c = waddr.latLng
            if (c == null) continue
            val txt = waddr.address
            markers.add(
                MapMarker(
                    if (txt != null && txt.isNotEmpty()) txt else resources.getString(R.string.navi_null_adress_value),
                    c
                )
            )
        }
        mapView!!.showMarkers(markers)
        val latLng = locationProvider.getRecentLatLng()
        if (latLng != null) {
            mapView!!.updateMyLocation(latLng)
        }
        mapView!!.updateCamera()
    }

    @Subscribe
    fun onBusUpdateOrder(event: BusUpdateOrders) {
        if (event.ids.contains(orderId)) {
            updateSmsCallStatus()
            updateAddresses()
        }
    }

    @Subscribe
    fun onBusUpdateOrderStatusResult(event: BusUpdateOrderStatusResult?) {
        updateSmsCallStatus()
        updateAddresses()
    }

    @OnClick(R.id.owm_menu_cancel_order)
    fun onCancelOrderClicked() {
        vMenu.visibility = View.GONE
        viewModel.onDeclineOrder()
    }

    @OnClick(R.id.owm_menu_close)
    fun onCloseMenuClicked() {
        vMenu.visibility = View.GONE
    }

    @OnClick(R.id.owm_button_delay)
    fun onDelayClicked() {
        viewModel.showLateArrival()
    }

    /**
     * Unregisters from the bus before the superclass detaches.
     */
    override fun onDetachedFromWindow() {
        bus.unregister(this)
        super.onDetachedFromWindow()
    }

    @OnClick(R.id.owm_menu_edit_path)
    fun onEditRoute() {
        val orderState = driverData.lock.findOrderById(orderId)
        if (orderState != null) {
            RibManager.attachRouter(EditAddressListBuilder().buildRouter(
                viewModel.component,
                driverData.remoteConfig.isDriverAllowModifyPickup(),
                orderState.tariff.id,
                orderState.route.route as java.util.ArrayList<WS_Address>,
                object : EditAddressListInteractor.EditAddressCallback {
                    override fun onAddressesSaved(editedAddressesList: ArrayList<WS_Address>) {
                        WSOrderEditRoute.request(orderId, editedAddressesList)
                        RibManager.detachRouter(EditAddressListRouter::class.simpleName!!)
                    }

                    override fun onCancel() {
                        RibManager.detachRouter(EditAddressListRouter::class.simpleName!!)
                    }
                }))
        }
    }

    @OnClick(R.id.owm_menu_exempt)
    fun onExemptClicked() {
        vMenu.visibility = View.GONE
        dischargeSettings.manualFlag = !dischargeSettings.manualFlag
        WSMethodOrdersDischarging.request(dischargeSettings.manualFlag)
    }

    @OnClick(R.id.owm_menu_hide_navigation)
    fun onHideNavigationClick() {
        dischargeSettings.setTaximeterMode(0)
        val activity = RibManager.getActivity()
        if (activity is MainActivity) {
            activity.showOrder(orderId)
        }
    }

    @OnClick(R.id.owm_button_idle)
    fun onIdleClicked() {
        val orderState = driverData.lock.findOrderById(orderId)
        if (orderState != null) {
            var costCalc = AppInitializer.getInstance().getEngine(orderState.key)
            if (costCalc != null) costCalc.setPaused(true)
            costCalc = AppInitializer.getInstance().getEngine(orderState.contKey)
            if (costCalc != null) costCalc.setPaused(true)
            updateRideStats()
        }
    }

    @OnClick(R.id.owm_menu_button)
    fun onMenuClicked() {
        val orderState = driverData.lock.findOrderById(orderId)
        if (orderState != null) {
            when (orderState.status) {
                2 -> vMenuActionButton.setText(R.string.work_map_wait)
                3 -> vMenuActionButton.setText(R.string.work_map_work)
                else -> vMenuActionButton.setText(R.string.work_map_done)
            }
            val cancelable = isCancelAllowed()
            vMenuCancelButton.visibility = if (cancelable) View.VISIBLE else View.GONE
            vMenuRideItems.visibility = if (orderState.status == 4) View.VISIBLE else View.GONE
            vMenuRel.setTextColor(
                ColorUtils.getColorFromAttr(
                    context,
                    R.attr.color_text_primary
                )
            )
            vMenu.visibility = View.VISIBLE
        }
    }

    @OnClick(R.id.owm_menu_details)
    fun onMenuDetailsClicked() {
        viewModel.onOrderDetails()
    }

    @OnClick(R.id.owm_rel_placement)
    fun onReleaseOrderClicked() {
        val orderState = findOtherActiveOrder(orderId)
        if (orderState != null) {
            RibManager.attachRouter(
                OrderWorkBuilder().createRouter(
                    viewModel.component,
                    orderState.orderId
                )
            )
        }
    }

    /**
     * Holds no state, so one companion instance serves every view. It opens the calls screen only
     * when the current activity is a MainActivity.
     */
    private class TaximeterHiveCallsAction : Toolbar.ActionListener {
        override fun onAction() {
            val activity = RibManager.getActivity()
            if (activity is MainActivity) {
                RibManager.attachRouter(CallsBuilder().build(activity.ribBuilder))
            }
        }

        companion object {
            val instance = TaximeterHiveCallsAction()
        }
    }
}
