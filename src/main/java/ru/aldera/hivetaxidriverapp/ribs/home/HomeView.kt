/*
 * Renders the driver's home screen: a drawer, a shift switch and a grid of card buttons, each
 * restyled from its own HomeContract view-model stream. ButterKnife binds views and click handlers
 * by id from the layout, and every click handler forwards straight to a view-model method. On
 * attach the view wires the toolbar and drawer, reads the first shift value once, and subscribes
 * one private render method per stream through observe. Each renderer recomputes colors, texts,
 * sizes and visibility from the latest value alone. The only state kept between renders is
 * firstShiftUpdate, which lets the shift switch skip its animation on the first rendered value.
 */
package ru.aldera.hivetaxidriverapp.ribs.home

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import butterknife.OnClick
import com.kyleduo.switchbutton.SwitchButton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_CarOption
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.home.model.ButtonOrdersModel
import ru.aldera.hivetaxidriverapp.ribs.home.model.ButtonPlanModel
import ru.aldera.hivetaxidriverapp.ribs.home.model.ButtonStandModel
import ru.aldera.hivetaxidriverapp.ribs.home.model.CarInfoModel
import ru.aldera.hivetaxidriverapp.ribs.views.AnimatedGpsImage
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.util.ColorUtils
import butterknife.BindView

/**
 * The view is built from a view model and a parent, not through the standard View constructors, so
 * the lint check for those constructors is suppressed; the parent is used only for its context.
 */
@SuppressLint("ViewConstructor")
class HomeView(
    viewModel: HomeContract,
    parentViewGroup: ViewGroup
) : BaseFrameLayout<HomeContract>(viewModel, parentViewGroup.context) {

    /**
     * Start-edge drawer, opened by the toolbar navigation icon and closed by closeDrawerIfOpen.
     */
    @BindView(R.id.dl_fragment_home) lateinit var drawerLayout: DrawerLayout

    @BindView(R.id.fl_fragment_home_shift_switch) lateinit var flShiftState: FrameLayout
    @BindView(R.id.sw_fragment_home_shift_state) lateinit var swShiftState: SwitchButton
    @BindView(R.id.tv_fragment_home_shift_on) lateinit var tvShiftOn: TextView
    @BindView(R.id.tv_fragment_home_shift_off) lateinit var tvShiftOff: TextView

    @BindView(R.id.fragment_home_toolbar) lateinit var toolbar: Toolbar

    @BindView(R.id.cv_fragment_home_button_option) lateinit var cvButtonOptions: CardView
    @BindView(R.id.cv_fragment_home_button_stand) lateinit var cvButtonStand: CardView
    @BindView(R.id.cv_fragment_home_button_tariff) lateinit var cvButtonTariff: CardView
    @BindView(R.id.cv_fragment_home_button_money) lateinit var homeContFinance: CardView
    @BindView(R.id.cv_fragment_home_button_taximetr) lateinit var cvButtonTaximetr: CardView

    @BindView(R.id.iv_fragment_home_option) lateinit var ivOptions: ImageView
    @BindView(R.id.iv_fragment_home_button_stand) lateinit var ivStand: ImageView
    @BindView(R.id.iv_fragment_home_tariff_orders_count) lateinit var fhIcMyOrders: ImageView
    @BindView(R.id.iv_fragment_home_tariff_time) lateinit var fhIcTime: ImageView
    @BindView(R.id.iv_fragment_home_button_tariff) lateinit var ivTariff: ImageView

    @BindView(R.id.tv_fragment_home_option_title) lateinit var tvOptionsTitle: TextView
    @BindView(R.id.tv_fragment_home_option_count) lateinit var tvOptionsValue: TextView
    @BindView(R.id.tv_fragment_home_orders_count) lateinit var orderCount: TextView
    @BindView(R.id.tv_fragment_home_current_orders_count) lateinit var myCount: TextView
    @BindView(R.id.tv_fragment_home_tariff_orders_count) lateinit var fhCountOrders: TextView
    @BindView(R.id.tv_fragment_home_tariff_time) lateinit var fhTime: TextView
    @BindView(R.id.tv_fragment_home_money_value) lateinit var homeValueFinance: TextView
    @BindView(R.id.tv_fragment_home_button_tariff_title) lateinit var tvTariffTitle: TextView
    @BindView(R.id.tv_fragment_home_button_stand_title) lateinit var tvStandName: TextView
    @BindView(R.id.tv_fragment_home_stand_queue_current) lateinit var tvStandQueueCurrent: TextView
    @BindView(R.id.tv_fragment_home_stand_queue_total) lateinit var tvStandQueueTotal: TextView

    @BindView(R.id.ll_fragment_home_stand_queue) lateinit var subStand: LinearLayout
    @BindView(R.id.ll_fragment_home_tariff_details) lateinit var contPlan: LinearLayout

    @BindView(R.id.iv_fragment_home_lost_gps) lateinit var viewLostGps: AnimatedGpsImage

    @BindView(R.id.fragment_home_drawer_covid_separator) lateinit var vCovidSeparator: View
    @BindView(R.id.iv_fragment_home_drawer_covid) lateinit var ivCovid: ImageView
    @BindView(R.id.tv_fragment_home_drawer_covid) lateinit var tvCovid: TextView

    @BindView(R.id.iv_fragment_home_taximiter_title) lateinit var ivTaximiter: ImageView
    @BindView(R.id.tv_fragment_home_taximiter_title) lateinit var tvTaximiterTitle: TextView

    @BindView(R.id.ic_callsign) lateinit var ivCallSign: ImageView
    @BindView(R.id.callsign_value) lateinit var tvCallSign: TextView
    @BindView(R.id.ic_taximeter) lateinit var ivCarModel: ImageView
    @BindView(R.id.car_model_container) lateinit var tvCarModel: TextView
    @BindView(R.id.regnum_container) lateinit var tvRegNum: TextView

    @BindView(R.id.tv_fragment_home_drawer_notifications_count) lateinit var pushCount: TextView

    @BindView(R.id.tv_fragment_home_drawer_version) lateinit var tvAppVersion: TextView

    /**
     * The ids in the BindView and OnClick annotations refer to views inside this layout.
     */
    override fun getLayoutId(): Int = R.layout.fragment_home

    // The first shift state is applied to the switch without animation
    private var firstShiftUpdate = true

    /**
     * Every callback returns Unit, so the listener added on attach reacts to no drawer event.
     */
    private fun createDrawerListener() = object : DrawerLayout.DrawerListener {
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) = Unit
        override fun onDrawerOpened(drawerView: View) = Unit
        override fun onDrawerClosed(drawerView: View) = Unit
        override fun onDrawerStateChanged(newState: Int) = Unit
    }

    /**
     * A null plan skips the whole update and leaves the card as it was. A plan counts as present
     * only when driverPlanName is non-null. With a name, the card is enabled, tinted with the plan
     * color and shows a white 20sdp title. Without one, it is disabled, shows the default text at
     * 15sdp and hides the details row.
     */
    private fun renderTariff(plan: ButtonPlanModel?) = plan?.let { buttonPlan ->
        val hasPlan = buttonPlan.driverPlanName != null
        val text = if (hasPlan) {
            buttonPlan.driverPlanName
        } else {
            resources.getString(R.string.fragment_home_button_text_tariff)
        }
        val backgroundRes = if (hasPlan) {
            ContextCompat.getColor(context, R.color.color_bg_button_driver_plan)
        } else {
            ColorUtils.getColorFromAttr(context, R.attr.color_disabled)
        }
        val textColor = if (hasPlan) {
            ContextCompat.getColor(context, R.color.bg_white)
        } else {
            ColorUtils.getColorFromAttr(context, R.attr.color_text_disabled)
        }
        // getDimension returns pixels, which is why the size is applied below with
        // COMPLEX_UNIT_PX.
        val textSize = if (hasPlan) {
            resources.getDimension(R.dimen._20sdp)
        } else {
            resources.getDimension(R.dimen._15sdp)
        }

        val timeText = buttonPlan.endDate
        val ordersText = buttonPlan.ordersLeft

        cvButtonTariff.apply {
            isEnabled = hasPlan
            setCardBackgroundColor(backgroundRes)
        }
        ivTariff.setColorFilter(textColor)
        tvTariffTitle.text = text
        tvTariffTitle.setTextColor(textColor)
        // The time and orders rows toggle independently. Example: endDate set and ordersLeft null
        // shows only the time icon and text, and contPlan stays visible. With both null, the whole
        // details container is hidden.
        if (hasPlan) {
            if (timeText != null) {
                fhIcTime.visibility = View.VISIBLE
                fhTime.visibility = View.VISIBLE
                fhTime.text = timeText
            } else {
                fhIcTime.visibility = View.GONE
                fhTime.visibility = View.GONE
            }
            if (ordersText != null) {
                fhIcMyOrders.visibility = View.VISIBLE
                fhCountOrders.visibility = View.VISIBLE
                fhCountOrders.text = ordersText
            } else {
                fhIcMyOrders.visibility = View.GONE
                fhCountOrders.visibility = View.GONE
            }
            contPlan.visibility = if ((timeText == null) && (ordersText == null)) {
                View.GONE
            } else {
                View.VISIBLE
            }
            tvTariffTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        } else {
            contPlan.visibility = View.GONE
            tvTariffTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        }

        // Ending with Unit makes the let block's result Unit, so renderTariff returns Unit?
        // whatever the last branch was.
        Unit
    }

    /**
     * A null or empty list gives the disabled look and hides the count, leaving its old text in
     * place. The count includes options whose state is true and whose mutable flag is true or
     * null. Example: (state true, mutable null), (true, false), (false, true) gives 1.
     */
    private fun renderOptions(list: List<WS_CarOption>?) {
        val hasOptions = list?.isNotEmpty() ?: false
        val backgroundRes = if (hasOptions) {
            ContextCompat.getColor(context, R.color.color_bg_button_options)
        } else {
            ColorUtils.getColorFromAttr(context, R.attr.color_disabled)
        }
        val textColor = if (hasOptions) {
            ContextCompat.getColor(context, R.color.text_white)
        } else {
            ColorUtils.getColorFromAttr(context, R.attr.color_text_disabled)
        }
        if (hasOptions) {
            var newCount = 0
            // An option without a mutable flag counts as mutable
            list?.forEach { if (it.state && (it.mutable != false)) newCount += 1 }
            tvOptionsValue.text = newCount.toString()
        }
        ivOptions.setColorFilter(textColor)
        tvOptionsTitle.setTextColor(textColor)
        tvOptionsValue.visibility = if (hasOptions) {
            View.VISIBLE
        } else {
            View.GONE
        }
        cvButtonOptions.apply {
            isEnabled = hasOptions
            setCardBackgroundColor(backgroundRes)
        }
    }

    /**
     * A null model leaves both counters untouched. currentOrdersCount is always written, and the
     * personal counter is hidden when myOrdersCount is null.
     */
    private fun renderOrders(orders: ButtonOrdersModel?) = orders?.let {
        orderCount.text = it.currentOrdersCount
        if (it.myOrdersCount != null) {
            myCount.visibility = View.VISIBLE
            myCount.text = it.myOrdersCount
        } else {
            myCount.visibility = View.GONE
        }
    }

    /**
     * backgroundRes is a val assigned inside each branch of the textColor expression, so both
     * colors come from the same choice. Active means the taximeter color, a white tint and an
     * enabled card.
     */
    private fun renderTaximeter(active: Boolean) {
        val backgroundRes: Int
        val textColor = if (active) {
            backgroundRes = ContextCompat.getColor(context, R.color.color_bg_button_taximiter)
            ContextCompat.getColor(context, R.color.bg_white)
        } else {
            backgroundRes = ColorUtils.getColorFromAttr(context, R.attr.color_disabled)
            ColorUtils.getColorFromAttr(context, R.attr.color_text_disabled)
        }
        ivTaximiter.setColorFilter(textColor)
        tvTaximiterTitle.setTextColor(textColor)
        cvButtonTaximetr.apply {
            isEnabled = active
            setCardBackgroundColor(backgroundRes)
        }
    }

    /**
     * Car info counts as available only when both carModel and carRegNum are non-null; otherwise
     * placeholder strings and the disabled color are used. The call sign is shown only when the
     * info is available and the call sign is non-null.
     */
    private fun renderDriverInfo(info: CarInfoModel?) = info?.let { driverInfo ->
        val available = driverInfo.carModel != null && driverInfo.carRegNum != null
        val textColor = if (available) {
            ColorUtils.getColorFromAttr(context, R.attr.color_text_secondary)
        } else {
            ColorUtils.getColorFromAttr(context, R.attr.color_text_disabled)
        }
        val call = if (available && driverInfo.callSign != null) {
            driverInfo.callSign
        } else {
            resources.getString(R.string.fragment_home_drawer_callsign)
        }
        val model = if (available) {
            driverInfo.carModel
        } else {
            resources.getString(R.string.fragment_home_drawer_car_model)
        }
        val number = if (available) {
            driverInfo.carRegNum
        } else {
            resources.getString(R.string.fragment_home_drawer_car_number)
        }
        // The call-sign row has its own color. Example: model and plate set with a null callSign
        // gives car rows in the secondary color, but a call-sign placeholder in the disabled
        // color.
        val textColorWithErrors = if (driverInfo.callSign == null) {
            ColorUtils.getColorFromAttr(context, R.attr.color_text_disabled)
        } else {
            textColor
        }

        ivCallSign.setColorFilter(textColorWithErrors)
        tvCallSign.text = call
        tvCallSign.setTextColor(textColorWithErrors)
        ivCarModel.setColorFilter(textColor)
        tvCarModel.text = model
        tvCarModel.setTextColor(textColor)
        tvRegNum.text = number
        tvRegNum.setTextColor(textColor)
        // Only the registration row has its enabled state tied to availability.
        tvRegNum.isEnabled = available
    }

    /**
     * Every value enables the card and applies the money color; the text is shown exactly as
     * received, with no formatting here.
     */
    private fun renderMoneyBalance(money: String) {
        homeContFinance.isEnabled = true
        homeValueFinance.text = money
        homeContFinance.setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_bg_button_money))
    }

    /**
     * The on and off labels swap, and the container's activated state follows the value. The
     * switch is touched only when its checked state differs. The first call uses
     * setCheckedImmediately, which skips the animation. Later calls use the isChecked setter,
     * which lets SwitchButton animate.
     */
    private fun renderShiftState(active: Boolean) {
        tvShiftOn.visibility = if (active) View.VISIBLE else View.GONE
        tvShiftOff.visibility = if (active) View.GONE else View.VISIBLE

        flShiftState.isActivated = active
        if (swShiftState.isChecked != active) {
            if (firstShiftUpdate) {
                swShiftState.setCheckedImmediately(active)
            } else {
                swShiftState.isChecked = active
            }
        }
        // Cleared even when the switch needed no change, so only the very first rendered value can
        // skip the animation.
        firstShiftUpdate = false
    }

    /**
     * A null model skips the update. A null standName means stand unavailable: disabled card and
     * generic text. An empty name gives an enabled card, "not in stand" text at 15sdp and a hidden
     * queue row. A non-empty name is shown at 20sdp with the queue row visible.
     */
    private fun renderStand(stand: ButtonStandModel?) = stand?.let { newStand ->
        val standTitle = newStand.standName
        val available = standTitle != null
        // In the second branch standTitle is already known to be non-null, so isNullOrEmpty only
        // tests for an empty string.
        val standText = when {
            !available -> resources.getString(R.string.fragment_home_button_text_stand)
            standTitle.isNullOrEmpty() -> resources.getString(R.string.fragment_home_button_text_not_in_stand)
            else -> standTitle
        }
        val textSize = if (standTitle.isNullOrEmpty()) {
            resources.getDimension(R.dimen._15sdp)
        } else {
            resources.getDimension(R.dimen._20sdp)
        }

        val backgroundRes = if (available) {
            ContextCompat.getColor(context, R.color.color_bg_button_stand)
        } else {
            ColorUtils.getColorFromAttr(context, R.attr.color_disabled)
        }
        val textColorWithErrors = if (available) {
            ContextCompat.getColor(context, R.color.text_white)
        } else {
            ColorUtils.getColorFromAttr(context, R.attr.color_text_disabled)
        }
        cvButtonStand.apply {
            isEnabled = available
            setCardBackgroundColor(backgroundRes)
        }
        subStand.visibility = if (standTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        ivStand.setColorFilter(textColorWithErrors)
        tvStandName.text = standText
        tvStandName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        tvStandName.setTextColor(textColorWithErrors)

        // Queue texts are written in every case, even while the queue row is hidden.
        tvStandQueueCurrent.text = newStand.queueCurrent
        tvStandQueueTotal.text = newStand.queueTotal
    }

    /**
     * Returns true only when the start drawer was open and closing has begun; false means nothing
     * was done.
     */
    fun closeDrawerIfOpen(): Boolean = if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
        drawerLayout.closeDrawer(GravityCompat.START)
        true
    } else false

    /**
     * Everything here runs on each attach, including adding the drawer listener, the click
     * listener and the stream subscriptions.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        toolbar.setNavigationIcon(R.drawable.ic_drawer_menu)
        toolbar.setActionIcon(R.drawable.ic_phone)
        // The toolbar's back callback opens the drawer instead, and the phone action icon asks the
        // view model to refresh the balance.
        toolbar.setListener(object : Toolbar.ToolbarListener {
            override fun onBack() = drawerLayout.openDrawer(GravityCompat.START)
        })
        toolbar.setActionListener(object : Toolbar.ActionListener {
            override fun onAction() {
                viewModel.refreshBalance()
            }
        })

        // Set the current shift state once without the switch animation
        scope.launch {
            // first() suspends until the stream emits, then takes a single value. Only true is
            // applied here, without animation; a false value is left to renderShiftState.
            val shiftActive = viewModel.observeShiftActive().first()
            if (shiftActive) {
                swShiftState.setCheckedImmediately(shiftActive)
            }
        }

        // The localized version template is passed to the view model, and its result is shown as
        // returned.
        tvAppVersion.text = viewModel.formatVersionText(resources.getString(R.string.fragment_home_drawer_version))
        drawerLayout.addDrawerListener(createDrawerListener())

        // A false value shows the animated lost-GPS indicator through show2; a true value hides
        // it.
        observe(viewModel.observeLocationGood()) {
            if (!it!!) viewLostGps.show2() else viewLostGps.hide()
        }
        // The lost-GPS indicator tells of the lost satellites and opens the GPS status drawer.
        viewLostGps.setOnClickListener {
            Toast.makeText(context, R.string.no_connection_with_satellites, Toast.LENGTH_LONG).show()
            // When getActivity returns null, only the toast appears.
            RibManager.getActivity()?.openGpsDrawer()
        }

        // Each renderer gets its own stream.
        observe(viewModel.observeShiftActive(), ::renderShiftState)
        observe(viewModel.observeCarInfo(), ::renderDriverInfo)
        observe(viewModel.observePlanInfo(), ::renderTariff)
        observe(viewModel.observeTaximeterEnabled(), ::renderTaximeter)
        observe(viewModel.observeOrdersInfo(), ::renderOrders)
        observe(viewModel.observeBalanceText(), ::renderMoneyBalance)
        observe(viewModel.observeStandInfo(), ::renderStand)
        // Each method reference passes every emitted value to its renderer; the renderers with
        // nullable parameters ignore null values.
        observe(viewModel.observeCarOptions(), ::renderOptions)

        // The covid drawer entry (separator, icon and text) is hidden on every attach, while its
        // click binding below stays in place.
        vCovidSeparator.visibility = View.GONE
        ivCovid.visibility = View.GONE
        tvCovid.visibility = View.GONE
    }

    /**
     * A disabled view does not deliver clicks, so the stand and taximeter handlers fire only while
     * their renderers have enabled the cards.
     */
    @OnClick(R.id.cv_fragment_home_button_stand) fun onStandClick() = viewModel.onStandsClicked()
    @OnClick(R.id.cv_fragment_home_button_taximetr) fun onTaximeterClick() = viewModel.onTaximeterClicked()

    /**
     * The driver-plan action is bound to the plan details row; the tariff card itself has no click
     * handler here.
     */
    @OnClick(R.id.ll_fragment_home_tariff_details) fun onDriverPlanClick() = viewModel.onDriverPlanClicked()

    /**
     * Drawer and exit items forward directly to the view model, with no local state or checks.
     */
    @OnClick(R.id.iv_fragment_home_exit) fun onExitClick() = viewModel.onExitClicked()
    @OnClick(R.id.ll_fragment_home_shift_switch) fun onMenuPushClick() = viewModel.onNotificationsClicked()
    @OnClick(R.id.iv_fragment_home_drawer_info) fun onMenuInfoClick() = viewModel.onAboutClicked()
    @OnClick(R.id.iv_fragment_home_drawer_covid) fun onCoronaClick() = viewModel.onCovidClicked()
    @OnClick(R.id.ll_fragment_home_drawer_crash_report) fun onMenuCrashClick() = viewModel.onCrashReportClicked()
    @OnClick(R.id.iv_fragment_home_drawer_settings) fun onMenuSettingsClick() = viewModel.onSettingsClicked()
    @OnClick(R.id.iv_fragment_home_drawer_support) fun onMenuSupportClick() = viewModel.onSupportClicked()

    /**
     * The options card, like the stand card, fires only while renderOptions has enabled it.
     */
    @OnClick(R.id.cv_fragment_home_button_option) fun onOptionsClick() = viewModel.onOptionsClicked()
    /**
     * The orders card has no BindView field; this click binding is its only use in the view.
     */
    @OnClick(R.id.cv_fragment_home_button_orders) fun onOrdersListClick() = viewModel.onOrdersListClicked()
    @OnClick(R.id.cv_fragment_home_button_money) fun onMoneyBalanceClick() = viewModel.onMoneyClicked()
    @OnClick(R.id.cv_fragment_home_button_starting_offers) fun onStatusViewClicked() = viewModel.onShiftSwitchClicked()
}
