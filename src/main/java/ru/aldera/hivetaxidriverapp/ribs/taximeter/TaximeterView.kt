/*
 * Shows the running taximeter for one order, whose id comes from the presenter. On each tick it
 * reads that order from driverData.lock. Only when the order has status 4 and a tariffDto does it
 * compute the fare through engines from AppInitializer and then refresh speed, bonus, next-order
 * address, elapsed time, distance, tariff name, city, idle controls and payment type.
 * onAttachedToWindow sets up the toolbar, registers on the Otto bus and starts observing the
 * presenter's ticker and state flows, and onDetachedFromWindow undoes the bus registration. Clicks
 * are forwarded to the presenter or pause the fare engines, and the freeTime and elapsedSeconds
 * fields carry state from one tick to the next.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeter

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.TextViewCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import butterknife.BindView
import butterknife.OnClick

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.otto.Subscribe

import java.math.BigDecimal

import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.address.AppPreferences
import ru.aldera.hivetaxidriverapp.address.OrderState
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSMethodOrdersDischarging
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansGetActive
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewBad
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersDischargingChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdPopupMessage
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor
import ru.aldera.hivetaxidriverapp.taximeter.tariff.AppInitializer
import ru.aldera.hivetaxidriverapp.taximeter.tariff.CalcResult
import ru.aldera.hivetaxidriverapp.util.Converters
import ru.aldera.hivetaxidriverapp.util.TimeUtils
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity
import ru.aldera.hivetaxidriverapp.ribs.navigation.NavigatorHelper
import ru.aldera.hivetaxidriverapp.ribs.order.OrderListener
import ru.aldera.hivetaxidriverapp.ribs.order.OrderTimeFormatter
import ru.aldera.hivetaxidriverapp.ribs.order.OrderTimerPresenter
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.views.AnimatedGpsImage
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar

/**
 * Takes its presenter through the constructor instead of the standard View constructors, hence the
 * lint suppression. It implements OrderListener because onFinishClicked hands this view to an
 * OrderTimerPresenter as its listener.
 */
@SuppressLint("ViewConstructor")
class TaximeterView(
    viewModel: TaximeterPresenter,
    parentViewGroup: ViewGroup
) : BaseFrameLayout<TaximeterPresenter>(
    viewModel,
    parentViewGroup.context
), OrderListener {
    @BindView(R.id.adress_start)
    lateinit var adressStart: TextView

    @BindView(R.id.tt_bonus_cont)
    lateinit var bonusCont: View

    @BindView(R.id.tt_bonus_value)
    lateinit var bonusValue: TextView

    @BindView(R.id.tt_button_exempt)
    lateinit var buttonExempt: LinearLayout

    @BindView(R.id.tt_button_idle)
    lateinit var buttonIdle: LinearLayout

    @BindView(R.id.tt_button_ic_status)
    lateinit var buttonStatusIdle: ImageView

    @BindView(R.id.cont_rel)
    lateinit var contRel: View

    @BindView(R.id.tt_cont_tipe_cost)
    lateinit var contTipeCost: View

    /**
     * Not bound by ButterKnife but looked up in onAttachedToWindow, so it stays null until then,
     * and updateGeoZone skips the update while it is null.
     */
    private var geoZone: TextView? = null

    @BindView(R.id.tt_ic_time_route)
    lateinit var icTimeRoute: View

    @BindView(R.id.tt_icon_tipe_cost)
    lateinit var iconTipeCost: ImageView

    @BindView(R.id.tt_info_wait)
    lateinit var infoWait: TextView

    @BindView(R.id.tt_km_route)
    lateinit var kmRoute: TextView

    /**
     * Keeps the last dialog opened by onNaviClicked so that onDetachedFromWindow can dismiss it.
     */
    private var navigationDialog: Dialog? = null

    @BindView(R.id.iv_fragment_taximeter_gps)
    lateinit var mGpsLostImageView: AnimatedGpsImage

    @BindView(R.id.tt_rub)
    lateinit var rub: TextView

    @BindView(R.id.tt_short_name)
    lateinit var shortName: TextView

    @BindView(R.id.tt_speede_route)
    lateinit var speedRoute: TextView

    @BindView(R.id.tt_text_tipe_cost)
    lateinit var textTipeCost: TextView

    @BindView(R.id.tt_time_route)
    lateinit var timeRoute: TextView

    @BindView(R.id.toolbar_taximiter)
    lateinit var toolbar: Toolbar

    @BindView(R.id.tt_idle_time)
    lateinit var ttIdleTime: TextView

    @BindView(R.id.tt_idle_time_value)
    lateinit var ttIdleTimeOnValue: TextView

    override fun getLayoutId(): Int = R.layout.v3_f_taximetr_phone

    /**
     * Free time from the fare's inclusion, stored by updateIdleState on every tick that yields a
     * result. It is -1 before the first such tick, and any value other than 0 makes the idle
     * button report idle as unavailable.
     */
    private var freeTime: Long = -1

    /**
     * These dependencies are read from the application component once, when the view is
     * constructed.
     */
    private val driverData: DriverState = App.instance.appComponent.driverData
    private val driverSettings: AppPreferences = App.instance.appComponent.preferenceStore
    private val locationTracker: LocationMonitor = App.instance.appComponent.locationMonitor
    private val bus: HiveBus = App.instance.appComponent.hiveBus

    // Ищет другой заказ в статусе 2, кроме текущего
    private fun next(): Long {
        // 0 is the "no other order" result. updateStartAddress hides the next-order block on 0,
        // and onContRel passes whatever this returns straight to the presenter. The first matching
        // order in list order wins.
        var orderId: Long = 0
        val orders = driverData.lock.getActiveOrders()
        for (order in orders) {
            if (order.orderId != getOrderId() && order.status == 2) {
                orderId = order.orderId
                break
            }
        }

        return orderId
    }

    private fun getOrderId(): Long {
        return viewModel.orderId
    }

    /**
     * Forwards the address option change to the presenter unchanged.
     */
    override fun onOptionToggled(reason: Long, isChecked: Boolean) {
        viewModel.onCheckAddress(reason, isChecked)
    }

    /**
     * Clears the manual discharging flag before finishing. The main engine's session result is
     * always required. If a continuation engine exists, its session is requested only when
     * partnerTariff is set, so an existing continuation engine with a null partnerTariff leaves
     * costAdditionalOrder null and onOrderFinish is not called.
     */
    override fun onDismiss() {
        driverSettings.setManualFlag(false)
        viewModel.run {
            getOrderId().let { orderId ->
                driverData.lock.findOrderById(orderId)?.let { order ->
                    if (order.tariffDto != null) {
                        (AppInitializer.getInstance().getEngine(order.getKey()))?.let { costCalc ->
                            val costCalcAdditionalOrder =
                                AppInitializer.getInstance().getEngine(order.getContKey())
                            costCalc.createSession(order).let { cost ->
                                val costAdditionalOrder =
                                    if (costCalcAdditionalOrder != null && order.partnerTariff != null) {
                                        costCalcAdditionalOrder.createSession(
                                            order
                                        )
                                    } else {
                                        null
                                    }
                                if (cost != null && (costCalcAdditionalOrder == null || costAdditionalOrder != null)) {
                                    onOrderFinish(
                                        orderId,
                                        cost,
                                        costAdditionalOrder
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called back by the order timer when it completes. Hands final validation to the presenter.
     */
    override fun onComplete() {
        viewModel.onFinishOrderValidation()
    }

    /**
     * Called back when the timer expires. Only shows a long toast about the lost satellite
     * connection.
     */
    override fun onExpired() {
        Toast.makeText(context, R.string.no_connection_with_satellites, Toast.LENGTH_LONG).show()
    }

    /**
     * Runs each time the view is attached. All wiring for ticks, state changes and bus events
     * happens here.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Инициализрует тулбар
        toolbar.setTitle(resources.getString(R.string.taximeter))
        toolbar.setActionIcon(R.drawable.ic_phone)
        toolbar.setListener(object : Toolbar.ToolbarListener {
            override fun onBack() {
                viewModel.routeToOrderState()
            }
        })
        toolbar.setActionListener(object : Toolbar.ActionListener {
            override fun onAction() {
                viewModel.onCallsRequested()
            }
        })
        // Looked up only after attachment; a layout without this id leaves the field null.
        geoZone = findViewById<TextView?>(R.id.tt_geo_zone)
        // Lets the fare text shrink uniformly so long amounts stay on the single line set in
        // calculateRideCost.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            rub,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
        )
        // Обновляет кнопку освобожден
        updateExemptButtonStyle()

        // Must be balanced by the unregister in onDetachedFromWindow, or a reattach would register
        // the same instance twice.
        bus.register(this)

        // Every ticker emission runs onTick. Any non-null state emission runs onDismiss, which
        // attempts to finish the order.
        viewModel.let { vm ->
            observe(vm.tickerFlow) { onTick() }
            observe(vm.stateFlow) {
                if (it != null) {
                    onDismiss()
                }
            }
        }
    }

    /**
     * Without activationInfo the button is shown with the plain background and disabled. Otherwise
     * it is re-enabled and coloured from the manual flag.
     */
    private fun updateExemptButton() {
        if (driverData.activationInfo != null) {
            updateExemptButtonStyle()
        } else {
            buttonExempt.setBackgroundResource(R.drawable.tt_bg_button_heder)
            buttonExempt.isEnabled = false
        }
    }

    /**
     * Always enables the button, so the initial call from onAttachedToWindow leaves it enabled
     * whether or not activationInfo is set. Blue means manual discharging is on.
     */
    private fun updateExemptButtonStyle() {
        buttonExempt.isEnabled = true
        val manualOrderDischarging = driverSettings.getManualFlag()

        if (manualOrderDischarging)
            buttonExempt.setBackgroundResource(R.drawable.tt_bg_button_heder_blue)
        else
            buttonExempt.setBackgroundResource(R.drawable.tt_bg_button_heder)
    }

    /**
     * A bad location event shows the GPS-lost indicator, and a good one hides it again.
     */
    @Subscribe
    fun onBusLocationNewBad(busLocationNewBad: BusLocationNewBad) {
        mGpsLostImageView.show2()
    }

    @Subscribe
    fun onBusLocationNewGood(busLocationNewGood: BusLocationNewGood) {
        mGpsLostImageView.hide()
    }

    /**
     * Both this event and BusDriverPlansGetActive re-evaluate the exempt button.
     */
    @Subscribe
    fun onBusOrdersDischargingChanged(event: BusOrdersDischargingChanged) {
        updateExemptButton()
    }

    @Subscribe
    fun onBusDriverPlansActivate(event: BusDriverPlansGetActive) {
        updateExemptButton()
    }

    /**
     * The block under cont_rel is visible only when next() found another order, as set by
     * updateStartAddress.
     */
    @OnClick(R.id.cont_rel)
    fun onContRel() {
        viewModel.onOrderWork(next())
    }

    // повешен в onAttachedToWindow()
    @SuppressLint("DefaultLocale")
    private fun onTick() {
        // Получает активный заказ из списка заказов
        val order = driverData.lock.findOrderById(getOrderId())
        // For any other status, or without a tariff, the screen keeps its previous values.
        // calculateRideCost can still change the fare area itself while returning null.
        if (order != null && order.status == 4) {
            if (order.tariffDto != null) {
                // Считает стоимость поездки
                val calcResult = calculateRideCost(order)
                // Обновляет данные на экране
                if (calcResult != null) {
                    // Runs only with a fare result. updateTimeRoute counts one second per call, so
                    // the ticker is expected to fire once per second.
                    updateSpeed()
                    updateBonus(order)
                    updateStartAddress()
                    updateTimeRoute(order)
                    updateDistance(calcResult)
                    updateShortName(order)
                    updateGeoZone(order)
                    updateIdleState(calcResult)
                    updatePaymentType(order)
                }
            }
        }
    }

    // Обновляет скорость
    @SuppressLint("DefaultLocale")
    private fun updateSpeed() {
        // Получаем скорость движения машины
        val absoluteSpeed = locationTracker.getSpeedKmh()
        // Speeds of 10 km/h or less are shown as 0 to hide jitter at a standstill; for example 8
        // shows "0" and 11 shows "11".
        val s = if (absoluteSpeed <= 10) 0 else absoluteSpeed
        // Обновляет параметры скорости
        speedRoute.text = String.format("%d", s)
    }

    /**
     * With no bonus payment the block is hidden. Otherwise the amount is rounded half-up to two
     * decimals and a whole value loses its ".00": 150 becomes "150.00" and then "150", while 12.5
     * stays "12.50".
     */
    private fun updateBonus(order: OrderState) {
        val payWithBonuses = order.payWithBonuses
        if (payWithBonuses == null) {
            bonusCont.visibility = View.GONE
            return
        }
        bonusCont.visibility = View.VISIBLE

        var sumBonuses = BigDecimal(payWithBonuses.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()

        sumBonuses = sumBonuses.replace(",00","")
        sumBonuses = sumBonuses.replace(".00","")

        bonusValue.text = sumBonuses
    }

    /**
     * Local seconds counter, seeded from the order on the first tick and then advanced by one per
     * tick.
     */
    private var elapsedSeconds = -1L // -1, пока счетчик не запущен

    /**
     * Shows the start address of the next order in status 2. If that order is no longer found, the
     * block stays visible with the previous text.
     */
    private fun updateStartAddress() {
        val orderId = next()
        if (orderId != 0L) {
            contRel.visibility = View.VISIBLE
            val order = driverData.lock.findOrderById(orderId)
            if (order != null) {
                adressStart.text = order.startAddress
            }
        } else {
            contRel.visibility = View.GONE
        }
    }

    // Обрабатывает проверяет начальное состояние заказа и счетчика и устанавливает цифру
    private fun updateTimeRoute(order: OrderState) {
        // The first call seeds the counter from the order's last status change. For example, a
        // change 90.5 s ago gives 90, and a future timestamp is clamped to 0. Later calls do not
        // read the clock again.
        if (elapsedSeconds == -1L) {
            val now = TimeUtils.currentTimeMillis
            val startTime = order.lastStatusTime
            // Секунды с момента смены статуса заказа
            val elapsed = now - startTime.millis
            val seconds = elapsed / 1000
            elapsedSeconds = if (seconds <= 0) 0 else seconds
        } else {
            // Каждый тик прибавляет одну секунду
            elapsedSeconds += 1
        }
        // Обновляет счетчик на экране
        OrderTimeFormatter.showTime(elapsedSeconds, icTimeRoute, timeRoute)
    }

    // Обновляет тип оплаты
    private fun updatePaymentType(order: OrderState) {
        // Условие что заказ не наличный
        if (order.isNotCash) {
            // "cashless" gets the cashless icon and text. Every other non-cash type gets the card
            // icon and text on the same background.
            if ("cashless" == order.paymentType) {
                contTipeCost.setBackgroundResource(R.drawable.tt_bg_info_cost_contrag)
                val drawable = VectorDrawableCompat.create(
                    resources,
                    R.drawable.ic_cash_less_while,
                    context.theme
                )
                textTipeCost.setText(R.string.contrag_cost)
                iconTipeCost.setImageDrawable(drawable)
            } else {
                contTipeCost.setBackgroundResource(R.drawable.tt_bg_info_cost_contrag)
                textTipeCost.setText(R.string.contrag_cost_card)
                val drawable2 = VectorDrawableCompat.create(
                    resources,
                    R.drawable.v3_ic_cr_card_while,
                    context.theme
                )
                iconTipeCost.setImageDrawable(drawable2)
            }
        } else {
            // Устанавливает стиль если оплата наличными
            contTipeCost.setBackgroundResource(R.drawable.tt_bg_info_cost_nal)
            textTipeCost.text = resources.getString(R.string.tt_nal_cost)
            iconTipeCost.setImageResource(R.drawable.ic_menu_balance)
        }
    }

    // Обновляет дистанцию
    private fun updateDistance(calcResult: CalcResult) {
        // The engine reports meters and the screen shows kilometres, so 2350 m is formatted from
        // 2.35.
        val distance: Float = calcResult.progress.distance / 1000.0f
        kmRoute.text = Converters.formatDistance(distance)
    }

    // Обновляет зону
    private fun updateGeoZone(order: OrderState) {
        // The city name is written only when the tt_geo_zone view was found on attach.
        geoZone?.text = order.getCityName()
    }

    /**
     * Posts a popup through the bus with the idle error text followed by the remaining free time.
     */
    private fun showIdleError() {
        bus.post(
            BusUpdPopupMessage(
                String.format(
                    "%s %s",
                    resources.getString(R.string.tt_info_error_idle),
                    Converters.formatDuration(this.freeTime)
                )
            )
        )
    }

    @SuppressLint("DefaultLocale")
    private fun updateIdleState(calcResult: CalcResult) {
        // A free time of 0 lets the presenter dismiss the idle dialog. Any other value posts the
        // idle error popup again on every tick while it lasts.
        freeTime = getFreeTime(calcResult)
        if (freeTime == 0L) {
            viewModel.onIdleDialogDismissed()
        } else {
            showIdleError()
        }

        val idleTimeDuration = calcResult.idleMillis
        // isRestTimeActive is true only when calcResult.state equals 3. It controls both the idle
        // time label and the button styling below.
        val isRestTimeActive = calcResult.state == 3

        // Milliseconds are converted to whole seconds, so 125400 ms shows as 125 s. While idle is
        // active the remaining idle time is shown, otherwise the accumulated idle time.
        if (idleTimeDuration > 0 || isRestTimeActive) {
            if (calcResult.idleActive) {
                ttIdleTime.text =
                    TimeUtils.formatSeconds((calcResult.idleTimeLeft / 1000).toInt())
            } else {
                ttIdleTime.text = TimeUtils.formatSeconds((idleTimeDuration / 1000).toInt())
            }
        }

        // Idle running shows the timer and a play icon, and the background depends on idleActive.
        // Otherwise the timer is hidden and the idle prompt and a pause icon are shown.
        if (isRestTimeActive) {
            ttIdleTimeOnValue.visibility = View.GONE
            ttIdleTime.visibility = View.VISIBLE
            buttonStatusIdle.setImageResource(R.drawable.ic_taximetr_play)
            if (calcResult.idleActive) {
                buttonIdle.setBackgroundResource(R.drawable.bg_tt_button_idle_safe)
            } else {
                buttonIdle.setBackgroundResource(R.drawable.bg_tt_button_idle_on)
            }
        } else {
            ttIdleTimeOnValue.apply {
                visibility = View.VISIBLE
                text = resources.getString(R.string.tt_idle_text)
            }
            ttIdleTime.visibility = View.GONE
            buttonStatusIdle.setImageResource(R.drawable.ic_tt_pause)
            buttonIdle.setBackgroundResource(R.drawable.bg_tt_button_idle_off)
        }

        // The idle button's enabled state changes only with a recent fix whose accuracy is under
        // 30. Above 15 km/h it is disabled unless idle is already running, and at 15 km/h or below
        // it is enabled. Without such a fix the button keeps its previous state.
        locationTracker.getRecentLocation()?.takeIf { it.accuracy < 30 }?.let {
            if (locationTracker.getSpeedKmh() > 15 && !isRestTimeActive) {
                buttonIdle.isEnabled = false
            }
            if (locationTracker.getSpeedKmh() <= 15) {
                buttonIdle.isEnabled = true
            }
        }
    }

    private fun updateShortName(order: OrderState) {
        // A missing or empty tariff short name clears the label.
        shortName.text = order.tariff?.shortName?.takeIf(String::isNotEmpty) ?: ""
    }

    private fun calculateRideCost(order: OrderState): CalcResult? {
        // No result without a tariff or while App.instance.flagEnabled is set. Callers then leave the
        // screen as it was.
        if (order.tariffDto == null || App.instance.flagEnabled) {
            return null
        }

        // Получаю экзампляр класс таксометра
        (AppInitializer.getInstance().getEngine(order.getKey()) ?: run {
            // If the main engine is missing, it is created from tariffDto; a failed creation ends
            // the calculation with no result.
            if (order.createCostCalc(order.tariffDto, order.getKey()) == null) {
                return null
            }
            AppInitializer.getInstance().getEngine(order.getKey())
        })?.let { currentOrderCalc ->

            // Если создать счетчик продолжения не удалось, то результата нет
            if (order.partnerTariff != null) {
                AppInitializer.getInstance().getEngine(order.getContKey()) ?: run {
                    if (order.createCostCalc(order.partnerTariff, order.getContKey()) == null) {
                        return null
                    }
                }
            }
            // Advances either the main engine or the continuation engine, depending on
            // useContinuation. The returned value is dropped; only the display engine's result
            // below reaches the screen.
            if (order.useContinuation) {
                currentOrderCalc.createSession(order)
            } else {
                AppInitializer.getInstance().getEngine(order.getContKey())?.createSession(order)
            }

            // The engine whose result is shown is chosen by getDisplayKey. If it is missing, the
            // error goes to Crashlytics and the tick produces nothing.
            val displayCalc = AppInitializer.getInstance().getEngine(order.getDisplayKey()) ?: run {
                FirebaseCrashlytics.getInstance()
                    .recordException(RuntimeException("ошибка создания таксометра:" + order.getDisplayKey()))
                return null
            }

            // A null session result falls back to the cached viewState, so the previous fare stays
            // on screen. The cache is then overwritten with whatever is shown.
            val currentOrderCalculations = displayCalc.createSession(order) ?: order.viewState
            order.viewState = currentOrderCalculations

            // With neither a fresh nor a cached result, a waiting message replaces the fare and
            // the other fields are reset to empty or zero.
            if (currentOrderCalculations == null) {
                rub.visibility = View.GONE
                infoWait.apply {
                    visibility = View.VISIBLE
                    setText(R.string.wait_upd_cost_order)
                }
                timeRoute.text = ""
                shortName.text = ""
                kmRoute.text = "0.0"
                speedRoute.text = "0"
                return null
            }

            infoWait.visibility = View.GONE
            rub.apply {
                maxLines = 1
                visibility = View.VISIBLE
                // The cost is rounded to cents before it is displayed.
                text = Converters.setCentsRound(currentOrderCalculations.cost).toString()
            }
            return currentOrderCalculations
        }

        // Reached when the main engine is still not found after it was created.
        return null
    }

    /**
     * Reads the free time from the fare's inclusion; updateIdleState and the idle button treat 0
     * as idle being allowed.
     */
    private fun getFreeTime(calcResult: CalcResult): Long {
        val moneyState = calcResult.fare
        val inclusion = moneyState.getInclusion()
        return inclusion.getFreeTime()
    }

    /**
     * Does nothing without activationInfo. Otherwise it flips the stored manual flag and sends the
     * new value to the server.
     */
    @OnClick(R.id.tt_button_exempt)
    fun onExemptClicked() {
        driverData.activationInfo?.let {
            val currentFlagByManual = driverSettings.getManualFlag()
            driverSettings.setManualFlag(!currentFlagByManual)
            WSMethodOrdersDischarging.request(driverSettings.getManualFlag())
        }
    }

    /**
     * An order with a tariff is finished through an OrderTimerPresenter that calls back into this
     * view. Without a tariff, or when the order is missing, the presenter detaches from the
     * taximeter directly.
     */
    @OnClick(R.id.tt_button_finish)
    fun onFinishClicked() {
        val order = driverData.lock.findOrderById(getOrderId())
        if (order != null && order.tariffDto != null) {
            val p = OrderTimerPresenter()
            p.start(this, getOrderId())
            return
        }
        viewModel.onDetachFromTaximeter()
    }

    /**
     * If freeTime is not 0, which includes -1 before the first computed tick, the presenter is
     * told idle is unavailable. Otherwise both engines are paused and the fare is recomputed at
     * once, so the idle controls update without waiting for the next tick.
     */
    @OnClick(R.id.tt_button_idle)
    fun onIdleButtonClicked() {
        driverData.lock.findOrderById(getOrderId())?.let { order ->
            if (freeTime != 0L) {
                val title = resources.getString(R.string.unavailable)
                val message = String.format(
                    "%s %s",
                    resources.getString(R.string.tt_info_error_idle),
                    Converters.formatDuration(freeTime)
                )
                viewModel.onIdleNotAvailable(freeTime)
            } else {
                val costCalcCurrent =
                    AppInitializer.getInstance().getEngine(order.getKey())
                val costCalcAdditional =
                    AppInitializer.getInstance().getEngine(order.getContKey())

                costCalcCurrent?.setPaused(true)
                costCalcAdditional?.setPaused(true)

                if (costCalcCurrent != null) {
                    calculateRideCost(order)?.run(::updateIdleState)
                }
            }
        }
    }

    @OnClick(R.id.tt_button_ic_menu)
    fun onMenuClicked() {
        viewModel.onTaximeterMenuClicked()
    }

    /**
     * The cast requires the current activity to be a MainActivity, otherwise it throws. The dialog
     * is kept so that detaching can close it.
     */
    @OnClick(R.id.tt_navi)
    fun onNaviClicked() {
        viewModel.run {
            navigationDialog = NavigatorHelper.showNaviDialog(
                driverData.lock.findOrderById(getOrderId()), RibManager.getActivity() as MainActivity
            )
        }
    }

    /**
     * Stops bus delivery first. The navigation dialog is dismissed so it does not stay open after
     * this view is gone.
     */
    override fun onDetachedFromWindow() {
        bus.unregister(this)
        super.onDetachedFromWindow()
        navigationDialog?.dismiss()
    }
}
