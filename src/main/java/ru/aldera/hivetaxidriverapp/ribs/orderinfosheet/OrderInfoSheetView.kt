/*
 * Renders an order as a bottom sheet with route addresses, tariff, distances, payment icon, price,
 * bonus cost, accept cost, time and an action button. On attach it sets up the address list and
 * binds each view model stream to a private setter, so a field redraws whenever its stream emits.
 * Most setters hide their field on null, while distances show a dash placeholder. Input flows the
 * other way: the action button, the route area and dismissal are all forwarded to the view model,
 * which decides what happens.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfosheet

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import java.math.BigDecimal
import java.text.DecimalFormat
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseBottomSheet
import ru.aldera.hivetaxidriverapp.ribs.offer.model.Address2
import ru.aldera.hivetaxidriverapp.ribs.offer.model.OfferPrice
import ru.aldera.hivetaxidriverapp.ribs.offer.model.PaymentType
import ru.aldera.hivetaxidriverapp.ribs.offer.ui.AddressAdapter
import ru.aldera.hivetaxidriverapp.ribs.offer.ui.SpacingItemDecoration
import ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.buttons.SheetAction

/**
 * Lint's ViewConstructor warning is suppressed because this view takes a parent and a view model
 * instead of the standard view constructors.
 */
@SuppressLint("ViewConstructor")
class OrderInfoSheetView(parentViewGroup: ViewGroup, private val interactor: OrderInfoSheetViewModel) :
    BaseBottomSheet<OrderInfoSheetViewModel>(interactor, parentViewGroup.context) {

    /**
     * ButterKnife fills these lateinit views, and reading one before binding throws
     * UninitializedPropertyAccessException.
     */
    @BindView(R.id.rv_dialog_order_info_route_list)
    lateinit var rvRoutes: RecyclerView

    @BindView(R.id.tv_dialog_order_info_tariff)
    lateinit var tvTariff: TextView

    @BindView(R.id.tv_dialog_order_info_distance_to_pickup_point)
    lateinit var tvDistanceToPickupPoint: TextView

    @BindView(R.id.tv_dialog_order_info_route_distance)
    lateinit var tvRouteDistance: TextView

    @BindView(R.id.iv_dialog_order_info_pay_kind)
    lateinit var ivPayKind: ImageView

    @BindView(R.id.btn_dialog_order_info_accept)
    lateinit var btnAccept: Button

    @BindView(R.id.tv_dialog_order_info_time)
    lateinit var tvOrderTime: TextView

    @BindView(R.id.tv_dialog_order_info_order_accept_cost)
    lateinit var tvAcceptCost: TextView

    @BindView(R.id.iv_dialog_order_info_bonuses)
    lateinit var ivBonuses: ImageView

    @BindView(R.id.tv_dialog_order_info_cost_by_bonuses)
    lateinit var tvCostByBonuses: TextView

    /**
     * Created in init so it exists before onAttachedToWindow installs it and before any address
     * stream emits.
     */
    private lateinit var addressAdapter: AddressAdapter

    @BindView(R.id.iv_dialog_order_info_red_arrow)
    lateinit var ivRedArrow: ImageView

    @BindView(R.id.tv_dialog_order_info_order_cost)
    lateinit var tvOrderCost: TextView

    init {
        addressAdapter = AddressAdapter()
    }

    /**
     * A null list is ignored, leaving the previously shown addresses in place.
     */
    private fun setRouteItems(routeItems: List<Address2>?) {
        routeItems?.let {
            addressAdapter.setAddresses(routeItems)
            attachCallbacks()
        }
    }

    /**
     * Null hides the cost. FIXED, MINIMUM and APPROXIMATE put their symbol string and a space
     * before the cost, while NONE shows the cost alone.
     */
    private fun setOrderCost(price: OfferPrice?) {
        if (price == null) {
            tvOrderCost.visibility = View.GONE
            return
        }

        val priceText = when (price.type) {
            OfferPrice.PriceType.FIXED -> context.getString(R.string.order_cost_type_symbol_fixed) + " " + price.cost
            OfferPrice.PriceType.MINIMUM -> context.getString(R.string.order_cost_type_symbol_minimum) + " " + price.cost
            OfferPrice.PriceType.APPROXIMATE -> context.getString(R.string.order_cost_type_symbol_approximate) + " " + price.cost
            OfferPrice.PriceType.NONE -> price.cost
        }

        tvOrderCost.visibility = View.VISIBLE
        tvOrderCost.text = priceText
    }

    /**
     * Fed by the not-cash stream: true shows the arrow, and false removes it from the layout.
     */
    private fun setRedArrowVisible(visible: Boolean) {
        ivRedArrow.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Null hides both the bonus text and its icon.
     */
    private fun setBonusCost(bonusCost: BigDecimal?) {
        if (bonusCost == null) {
            tvCostByBonuses.visibility = View.GONE
            ivBonuses.visibility = View.GONE
        } else {
            tvCostByBonuses.visibility = View.VISIBLE
            ivBonuses.visibility = View.VISIBLE

            // Whole amounts are shown without fraction digits
            val cost = bonusCost.toFloat()
            // The float test picks the pattern. For 150, rint(150.0) equals 150, so #.## prints
            // 150. For 12.5, rint gives 12, so the test fails and #.00 prints 12.50. Formatting
            // itself uses the exact BigDecimal.
            val template =
                if (cost == Math.rint(cost.toDouble()).toFloat()) "#.##"
                else "#.00"

            val decimalFormat = DecimalFormat(template)
            val formatted = decimalFormat.format(bonusCost)
            tvCostByBonuses.text = context.getString(R.string.dialog_auto_offer_by_bonuses, formatted)
        }
    }

    /**
     * A null distance shows two dashes before the unit string; otherwise the value and the unit
     * are joined by a space.
     */
    private fun setPickupDistance(distance: String?) {
        val text = if (distance == null)
            String.format("-- %s", context.getString(R.string.distance_string))
        else
            String.format("%s %s", distance, context.getString(R.string.distance_string))

        tvDistanceToPickupPoint.text = text
    }

    /**
     * The field is hidden first and shown only when a label is present, so a null emission clears
     * an earlier cost.
     */
    private fun setAcceptCost(buttonText: String?) {
        tvAcceptCost.visibility = View.GONE
        if (buttonText != null) {
            tvAcceptCost.visibility = View.VISIBLE
            tvAcceptCost.text = buttonText
        }
    }

    /**
     * Null hides the icon. Each payment type maps to its own drawable, and because the when is an
     * expression it must cover every type.
     */
    private fun setPaymentType(type: PaymentType?) {
        ivPayKind.visibility = if (type == null) View.GONE else View.VISIBLE
        type?.let {
            ivPayKind.setImageResource(when (type) {
                PaymentType.CASH -> R.drawable.ic_pay_by_cash
                PaymentType.CARD -> R.drawable.ic_pay_by_card
                PaymentType.CONTRACTOR -> R.drawable.ic_pay_by_partner
            })
        }
    }

    /**
     * Same format as the pickup distance: dashes for null, else the value, a space and the unit.
     */
    private fun setRouteDistance(distance: String?) {
        val text = if (distance == null)
            String.format("-- %s", context.getString(R.string.distance_string))
        else
            String.format("%s %s", distance, context.getString(R.string.distance_string))

        tvRouteDistance.text = text
    }

    private fun setTariff(tariff: String?) {
        if (tariff == null) {
            tvTariff.visibility = View.GONE
        } else {
            tvTariff.visibility = View.VISIBLE
            tvTariff.text = tariff
        }
    }

    private fun setOrderTime(time: String?) {
        if (time == null) {
            tvOrderTime.visibility = View.GONE
            return
        }
        tvOrderTime.visibility = View.VISIBLE
        tvOrderTime.text = time
    }

    /**
     * The button's label follows the current SheetAction, so the click only reports it and the
     * view model picks what to do.
     */
    @OnClick(R.id.btn_dialog_order_info_accept)
    fun onAcceptClick() {
        interactor.onActionClicked()
    }

    /**
     * Opts out of the base sheet's auto-show.
     */
    override fun isAutoShow(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_order_info
    }

    /**
     * Dismissal is handed to the view model's onDismiss rather than the base implementation.
     */
    override fun dismiss() {
        interactor.onDismiss()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The adapter and layout manager are reset on each attach. The spacing decoration is added
        // only when none exists, so reattaching the view does not stack spacing.
        rvRoutes.adapter = addressAdapter
        rvRoutes.layoutManager = LinearLayoutManager(rvRoutes.context)
        if (rvRoutes.itemDecorationCount == 0) rvRoutes.addItemDecoration(
            SpacingItemDecoration(
                top = R.dimen._8sdp,
                bottom = R.dimen._8sdp,
                left = R.dimen._9sdp,
                right = R.dimen._11sdp,
                context = rvRoutes.context
            )
        )

        // Each stream is bound to the setter that draws it; time is read as a view model property,
        // unlike the other streams.
        viewModel.run {
            observe(observePickupDistance(), ::setPickupDistance)
            observe(observeRouteDistance(), ::setRouteDistance)
            observe(observePaymentType(), ::setPaymentType)
            observe(observeAddresses(), ::setRouteItems)
            observe(observeNotCash(), ::setRedArrowVisible)
            observe(observePrice(), ::setOrderCost)
            observe(observeBonusCost(), ::setBonusCost)
            observe(observeTariff(), ::setTariff)
            observe(observeAcceptCost(), ::setAcceptCost)
            observe(time, ::setOrderTime)
            // Each SheetAction picks the button label, and this exhaustive when must gain a branch
            // for any new action.
            observe(observeAction()) { action ->
                btnAccept.text = resources.getString(
                    when (action) {
                        SheetAction.START_SHIFT -> R.string.order_info_begin_shift
                        SheetAction.ACCEPT_ORDER -> R.string.dialog_order_info_accept
                        SheetAction.DECLINE_ORDER -> R.string.dialog_order_info_decline
                        SheetAction.CONFIRM_ORDER -> R.string.dialog_order_info_confirm
                    })
            }
        }
    }

    /**
     * The sheet's top margin in pixels, resolved from the 40sdp dimension.
     */
    override fun getTopMargin(): Int {
        return context.resources.getDimensionPixelSize(R.dimen._40sdp)
    }

    /**
     * Taps on the click area ask the view model to show the route.
     */
    @OnClick(R.id.ll_dialog_order_info_click_area)
    fun onMapClick() {
        interactor.onRouteClicked()
    }
}
