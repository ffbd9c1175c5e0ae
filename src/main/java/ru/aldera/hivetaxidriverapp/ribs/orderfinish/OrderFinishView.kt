/*
 * Shows the closing screen of an order: it asks the server to reestimate the fare, draws the reply
 * as a price breakdown, payment block and route, and sends the completion request. On attach it
 * copies the stored order's tariff and payment fields into the presenter's ride settings,
 * registers on the event bus and sends a first reestimate with no cost delta. Each
 * BusOrderReestimate reply is kept and drawn through renderReestimate, fillCheckItems,
 * updatePaymentInfo and fillRoute. A corrected cost from the presenter triggers a new reestimate
 * with a delta against the first toPay. Completion goes out from the action button, or once a
 * bonus amount arrives on the progress flow.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.squareup.otto.Subscribe
import java.math.BigDecimal
import ru.aldera.hivetaxidriverapp.App
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.address.RemoteConfig
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_OrderReestimate
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderComplete
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderReestimate
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderReestimate
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrders
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.confirmbonuses.ConfirmBonusesBuilder
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter
import ru.aldera.hivetaxidriverapp.ribs.ordereditcost.OrderEditCostRouter
import ru.aldera.hivetaxidriverapp.ribs.views.HOrderInfoAddress2
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar
import ru.aldera.hivetaxidriverapp.taximeter.tariff.CalcResult
import ru.aldera.hivetaxidriverapp.util.ColorUtils
import ru.aldera.hivetaxidriverapp.util.Converters
import ru.aldera.hivetaxidriverapp.util.UiUtils

@SuppressLint("ViewConstructor")
class OrderFinishView(
    viewModel: OrderFinishPresenter,
    parentViewGroup: ViewGroup
) : BaseFrameLayout<OrderFinishPresenter>(viewModel, parentViewGroup.context) {

    /**
     * Layout resource handed to the base class through getLayoutId.
     */
    private val layoutId = R.layout.v3_f_order_work_finish
    private val driverData = App.instance.appComponent.driverData
    private val orderStore = App.instance.appComponent.driverData
    private val bus = App.instance.appComponent.hiveBus

    @BindView(R.id.toolbar_fragment_order_work_finish)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.separator_address)
    lateinit var separatorAddress: View

    @BindView(R.id.body_finish_info)
    lateinit var bodyFinishInfo: View

    @BindView(R.id.owf_list_total_usedBonuses)
    lateinit var listTotalUsedBonuses: LinearLayout

    @BindView(R.id.owf_list_info)
    lateinit var owfListInfo: LinearLayout

    @BindView(R.id.owf_list_route)
    lateinit var contRoute: LinearLayout

    @BindView(R.id.owf_action_button)
    lateinit var owfActionButton: TextView

    @BindView(R.id.f_o_w_edit)
    lateinit var wEdit: View

    @BindView(R.id.total_value)
    lateinit var totalValue: TextView

    @BindView(R.id.i_o_beznal)
    lateinit var beznalCont: View

    @BindView(R.id.cashLessOrderInfoText)
    lateinit var cashLessOrderInfoText: TextView

    @BindView(R.id.icCashLessOrderInfo)
    lateinit var icCashLessOrderInfo: ImageView

    @BindView(R.id.bonus_container)
    lateinit var bonusContainer: View

    @BindView(R.id.bonus_value)
    lateinit var bonusValue: TextView

    @BindView(R.id.loyalty_container)
    lateinit var loyaltyContainer: View

    @BindView(R.id.loyalty_value)
    lateinit var loyaltyValue: TextView

    /**
     * Read from the presenter on every access, so it always matches the presenter's current order.
     */
    private val orderId: Long
        get() {
            return viewModel.orderId
        }

    /**
     * May be null; it is passed unchanged to both the reestimate and the complete requests.
     */
    private val paymentSettings: CalcResult?
        get() {
            return viewModel.previousRide
        }

    /**
     * The presenter's ride object, mutated in place here, so every later request sends the values
     * copied or changed in this view.
     */
    private val orderSettings: CalcResult
        get() {
            return viewModel.ride
        }

    /**
     * Last reestimate reply from the bus; null until the first reply, and renderReestimate does
     * nothing while it is null.
     */
    private var reestimate: WS_OrderReestimate? = null
    /**
     * toPay of the first reply only; it is never overwritten, so every delta is measured against
     * it.
     */
    private var originalCost: BigDecimal? = null
    private var currentCost: BigDecimal? = null
    /**
     * Cost last entered through the corrected-cost flow; calculateDelta relies on it being set
     * first.
     */
    private var newCost: BigDecimal? = null
    /**
     * Null until a corrected cost arrives, so the first reestimate and a completion without edits
     * send no delta.
     */
    private var deltaCost: BigDecimal? = null
    private var bonusesUsed: BigDecimal? = null
    private var paymentType: String? = null

    override fun onAttachedToWindow() {
        // The order's fields are copied into orderSettings here, before the first reestimate
        // request sends it.
        val order = App.instance.appComponent.driverData.lock.findOrderById(orderId)
        paymentType = order.paymentType
        orderSettings.tariffDto = order.tariffDto
        orderSettings.tariff = order.tariff
        orderSettings.payOption = order.paymentType
        orderSettings.check = order.check
        orderSettings.payWithBonuses = order.payWithBonuses
        orderSettings.notCash = order.isNotCash
        super.onAttachedToWindow()

        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            totalValue,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
        )
        totalValue.maxLines = 1
        mToolbar.setTitle(R.string.owf_header)
        mToolbar.setListener(object : Toolbar.ToolbarListener {
            override fun onBack() {
                goBackToRouter()
            }
        })
        mToolbar.setActionListener(NavigateToMainListener)
        mToolbar.setActionIcon(R.drawable.ic_phone)

        // Registering before the request lets a BusOrderReestimate posted in reply reach
        // onBusWSOrderReestimate.
        bus.register(this)
        WSOrderReestimate.request(orderId, orderSettings, paymentSettings, deltaCost)

        // A bonus amount from the presenter becomes payWithBonuses and then the order is completed
        // at once.
        observe(viewModel.progressFlow) { progress ->
            progress?.let {
                setPriceAdjustment(it.toFloat())
                sendComplete()
            }
        }

        observe(viewModel.correctedCostFlow) { correctedCost ->
            correctedCost?.let {
                requestReestimate(it)
            }
        }
    }

    override fun getLayoutId(): Int = layoutId

    override fun onDetachedFromWindow() {
        bus.unregister(this)
        super.onDetachedFromWindow()
    }

    /**
     * Always returns true after removing this screen's router, found by its class simple name.
     */
    fun goBackToRouter(): Boolean {
        RibManager.detachRouter(OrderFinishRouter::class.simpleName!!)
        return true
    }

    @OnClick(R.id.f_o_w_edit)
    fun onEditCost() {
        // originalCost is the first reply's toPay and currentCost the latest one, both as strings.
        viewModel.openEditCost(
            originalCost.toString(),
            currentCost.toString(),
            orderSettings.editable
        )
    }

    /**
     * newCost must be stored before calculateDelta runs, since the delta is computed from it.
     */
    private fun requestReestimate(cost: BigDecimal) {
        newCost = cost
        deltaCost = calculateDelta()
        WSOrderReestimate.request(
            orderId,
            orderSettings,
            paymentSettings,
            deltaCost
        )
    }

    /**
     * Rebuilds the route list from the stored order; null entries in the address list are skipped.
     * The order comment, when present, replaces the label of the first address. With a single
     * address, a second row with no address is appended, so the list shows two rows.
     */
    private fun fillRoute() {
        val order = driverData.lock.findOrderById(orderId)
        if (order != null) {
            val list = order.addressList
            contRoute.removeAllViews()
            for (i in list.indices) {
                val addressInfo = list[i]
                if (addressInfo != null) {
                    if (i == 0 && !order.comment.isNullOrEmpty()) {
                        addressInfo.label = order.comment
                    }
                    val view = HOrderInfoAddress2(
                        contRoute,
                        addressInfo,
                        order.carOptions,
                        true,
                        false
                    )
                    contRoute.addView(view.view)
                }
            }
            if (list.size == 1) {
                val address = HOrderInfoAddress2(
                    contRoute,
                    null,
                    order.carOptions,
                    true,
                    false
                )
                contRoute.addView(address.view)
            }
        }
    }

    private fun updatePaymentInfo() {
        // "cashless" shows the cashless icon and text, "cash" hides the block, and any other
        // value, including null, shows the card icon and text.
        when (paymentType) {
            "cashless" -> {
                icCashLessOrderInfo.setImageDrawable(
                    VectorDrawableCompat.create(
                        resources,
                        R.drawable.ic_cash_less,
                        context.theme
                    )
                )
                cashLessOrderInfoText.setText(R.string.contrag_cost)
                beznalCont.visibility = View.VISIBLE
            }
            "cash" -> {
                beznalCont.visibility = View.GONE
            }
            else -> {
                icCashLessOrderInfo.setImageDrawable(
                    VectorDrawableCompat.create(
                        resources,
                        R.drawable.v3_ic_card,
                        context.theme
                    )
                )
                cashLessOrderInfoText.setText(R.string.contrag_cost_card)
                beznalCont.visibility = View.VISIBLE
            }
        }

        // The amount is rounded by Converters.setCentsRound and suffixed with the ruble sign;
        // reestimate is non-null here because this runs only from renderReestimate after its null
        // check.
        totalValue.text =
            Converters.setCentsRound(reestimate!!.toPay).toString() + " " + "\u20bd"

    }

    /**
     * Also called from onBusUpdateOrders to redraw the last reply; with no reply yet it returns
     * without changes.
     */
    private fun renderReestimate() {
        reestimate ?: return
        // Only the first reply sets originalCost; later replies, including ones after a cost edit,
        // update currentCost alone.
        if (originalCost == null) {
            originalCost = reestimate!!.toPay
        }
        currentCost = reestimate!!.toPay
        bonusesUsed = reestimate!!.usedBonuses

        totalValue.text =
            Converters.setCentsRound(reestimate!!.toPay).toString() + " " + "\u20bd"

        // Cleared first so repeated renders do not stack rows; the total and bonus rows appear
        // only when usedBonuses is non-zero.
        listTotalUsedBonuses.removeAllViews()
        val bonuses = reestimate!!.usedBonuses
        if (bonuses.toFloat() != 0f) {
            listTotalUsedBonuses.addView(
                V3HOrderOption(
                    listTotalUsedBonuses,
                    resources.getString(R.string.finish_info_total),
                    Converters.setCentsRound(reestimate!!.total)
                        .toString() + " " + "\u20bd",
                    0,
                    false
                ).view
            )
            listTotalUsedBonuses.addView(
                V3HOrderOption(
                    listTotalUsedBonuses,
                    resources.getString(R.string.finish_info_bonuses),
                    Converters.setCentsRound(reestimate!!.usedBonuses)
                        .toString() + " " + "\u20bd",
                    0,
                    false
                ).view
            )
        }

        fillCheckItems()
        bodyFinishInfo.visibility = View.VISIBLE
    }

    @Subscribe
    fun onBusWSOrderReestimate(event: BusOrderReestimate) {
        this.reestimate = event.wsOrderReestimate
        renderReestimate()
    }

    @Subscribe
    fun onBusUpdateOrders(event: BusUpdateOrders) {
        val ids = event.ids
        // Only updates naming this order close an open cost-editing screen and redraw with the
        // stored reply.
        if (ids != null && ids.contains(orderId)) {
            RibManager.detachRouter(OrderEditCostRouter::class.simpleName!!)
            renderReestimate()
        }
    }

    private fun setPriceAdjustment(priceAdjustment: Float) {
        orderSettings.payWithBonuses = priceAdjustment
    }

    private fun fillCheckItems() {
        // Clears the previous check rows so each render replaces them.
        owfListInfo.removeAllViews()
        val remoteConfig = driverData.remoteConfig
        val changeMode = remoteConfig.allowChangeOrderCostMode
        val editable = orderSettings.editable
        // The edit button is shown when the remote mode allows cost changes and the ride is not
        // marked editable; for example, mode NO hides it regardless of editable.
        val changeOpened = changeMode !== RemoteConfig.ChangeOrderCostMode.NO && !editable
        wEdit.visibility = if (changeOpened) View.VISIBLE else View.GONE
        separatorAddress.visibility = View.VISIBLE
        for (item in reestimate!!.check) {
            owfListInfo.addView(
                V3HOrderOption(
                    owfListInfo,
                    item.title,
                    Converters.setCentsRound(item.cost).toString() + " \u20bd",
                    0,
                    false
                ).view
            )
        }
        // The payment block and route are refreshed after the check rows on every render.
        updatePaymentInfo()
        fillRoute()
    }

    // Difference between the newly entered cost and the first estimated cost
    private fun calculateDelta(): BigDecimal? {
        // Returns null before the first reply, since originalCost and currentCost are both unset
        // then. Both branches give newCost minus original: with original 500 and new 600 the
        // result is 100, and with new 450 the second branch gives (500 - 450).negate() = -50. The
        // comparison uses whole parts from toInt.
        val original = originalCost
        return if (original != null && currentCost != null) {
            if (original.toInt() < newCost!!.toInt()) {
                newCost!!.subtract(original)
            } else original.subtract(newCost).negate()
        } else null
    }

    @OnClick(R.id.owf_action_button)
    fun onCheckActionButtonClicked() {
        // No bonus amount, a zero amount, or a non-cash order completes at once; otherwise a
        // confirmation screen gets the used bonuses and current cost first.
        if (orderSettings.payWithBonuses == null || orderSettings.payWithBonuses == 0f || orderSettings.notCash) {
            sendComplete()
        } else {
            RibManager.attachRouter(
                ConfirmBonusesBuilder().buildRouter(
                    viewModel.component,
                    bonusesUsed,
                    currentCost
                )
            )
        }
    }

    private fun sendComplete() {
        // Sends the same ride settings, previous ride and delta as the last reestimate, plus any
        // payWithBonuses set from the progress flow.
        WSOrderComplete.request(orderId, orderSettings, paymentSettings, deltaCost)
    }

    /**
     * Bound to the phone action icon; it attaches the calls screen built from the main router's
     * component, looked up by class simple name.
     */
    private object NavigateToMainListener : Toolbar.ActionListener {

        override fun onAction() {
            RibManager.attachRouter(
                CallsBuilder().build(
                    (RibManager.findRouter(MainRouter::class.java.simpleName) as MainRouter).component
                )
            )
        }
    }

    /**
     * Inflates one label and value row, not attached to the parent, for the caller to add. Every
     * use in this view passes icon 0 and no highlight, so the icon stays hidden and default text
     * colors apply.
     */
    class V3HOrderOption constructor(
        parentView: ViewGroup,
        title: String?,
        value: String?,
        resIcon: Int,
        highlightText: Boolean
    ) {
        val view: View

        @BindView(R.id.owf_name)
        lateinit var owfName: TextView

        @BindView(R.id.owf_icon)
        lateinit var owfIcon: ImageView

        @BindView(R.id.owf_value)
        lateinit var owfNameValue: TextView

        init {
            val inflater = LayoutInflater.from(parentView.context)
            view = inflater.inflate(R.layout.v3_i_order_option, parentView, false)
            ButterKnife.bind(this, view)
            UiUtils.applyTextScale(owfName, owfNameValue)
            // Any non-positive resource id hides the icon and skips loading it below.
            owfIcon.visibility = if (resIcon <= 0) View.GONE else View.VISIBLE
            if (highlightText) {
                val color = ContextCompat.getColor(parentView.context, R.color.bg_violet)
                owfName.setTextColor(color)
                owfNameValue.setTextColor(color)
            }
            owfName.text = title
            owfNameValue.text = value
            val defaultColor =
                ColorUtils.getColorFromAttr(parentView.context, R.attr.color_text_primary)
            if (resIcon > 0) {
                owfIcon.setImageDrawable(
                    VectorDrawableCompat.create(
                        parentView.resources,
                        resIcon,
                        parentView.context.theme
                    )
                )
                // Highlighted rows keep the icon's own colors; other rows tint it with the theme's
                // primary text color.
                if (!highlightText) {
                    owfIcon.setColorFilter(defaultColor)
                }
            }
        }
    }
}
