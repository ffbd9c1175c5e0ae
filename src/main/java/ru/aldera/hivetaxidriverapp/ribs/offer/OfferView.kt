/*
 * Shows an order offer as a dialog: a list of route addresses, distances, price, payment, bonuses,
 * a countdown bar and a map of the route. In onAttachedToWindow the accept and decline buttons are
 * disabled, the address list is set up, each view-model stream is tied to one UI helper, the
 * labels and countdown are set, and the map is built last. Route drawing is deferred: offerDetails
 * is observed only in onMapReady, and applyRouteInfo then feeds mapView. mapView and
 * addressAdapter are lateinit and are assigned during attach, so the helpers that use them rely on
 * that attach having run.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.ribs.maps.view.CommonMapView
import ru.aldera.hivetaxidriverapp.ribs.map.models.MapMarker
import ru.aldera.hivetaxidriverapp.ribs.map.models.RoutePolyline
import ru.aldera.hivetaxidriverapp.ribs.offer.model.Address2
import ru.aldera.hivetaxidriverapp.ribs.offer.model.OfferPrice
import ru.aldera.hivetaxidriverapp.ribs.offer.model.PaymentType
import ru.aldera.hivetaxidriverapp.ribs.offer.model.Route
import ru.aldera.hivetaxidriverapp.ribs.offer.ui.AddressAdapter
import ru.aldera.hivetaxidriverapp.ribs.offer.ui.SpacingItemDecoration
import ru.aldera.hivetaxidriverapp.ribs.views.ProgressBackground

// -----------------------------------------------------------------------------
//  OfferView – диалог предложения заказа с картой маршрута
//  • маршрут подписывается после готовности карты (onMapReady)
// -----------------------------------------------------------------------------
@SuppressLint("ViewConstructor")
class OfferView(
    viewModel: OfferRibView,
    parentViewGroup: ViewGroup
) : BaseFrameLayout<OfferRibView>(viewModel, parentViewGroup.context),
    CommonMapView.MapReadyCallback {

    override fun getLayoutId(): Int = R.layout.dialog_auto_offer

    // ───── карта
    private lateinit var mapView: CommonMapView
    /**
     * Configures the map by viewModel.mapName. "Yandex" gets the tile URL and a custom title,
     * "OSM" only the tile URL, and any other name gets neither. The ready callback is registered
     * before build, and the map fills its container (-1 is MATCH_PARENT for both sides).
     */
    private fun initMap() {
        val title = viewModel.mapName
        val builder = CommonMapView.Builder(title)
        when (title) {
            "Yandex" -> {
                builder.setOsmTileUrl(viewModel.tilesUrl)
                builder.setCustomTitle(true)
            }
            "OSM" -> builder.setOsmTileUrl(viewModel.tilesUrl)
        }
        builder.setMapReadyCallback(this)
        mapView = builder.build(this.context)
        findViewById<FrameLayout>(R.id.fow_cont_maps)
            .addView(mapView, FrameLayout.LayoutParams(-1, -1))
    }

    // ───── адаптер адресов
    private lateinit var addressAdapter: AddressAdapter

    // карта готова – подписываемся на маршрут
    override fun onMapReady() {
        // The route is requested first and offerDetails is observed afterwards. Each emission goes
        // to applyRouteInfo, which ignores null.
        viewModel.requestRoute()
        observe(viewModel.offerDetails) { r -> applyRouteInfo(r) }
    }

    /**
     * Runs on every attach. Each run creates a new adapter, resets the buttons and registers the
     * observers again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // ────────── заблокировать кнопки до прихода данных
        findViewById<CardView>(R.id.btn_dialog_auto_offer_accept).isEnabled = false
        // Both buttons stay disabled until refreshSignal emits a non-null value.
        findViewById<ImageView>(R.id.iv_offer_dialog_decline).isEnabled = false

        // adapter/recycler
        addressAdapter = AddressAdapter()
        findViewById<RecyclerView>(R.id.rv_dialog_auto_offer_route_list).apply {
            adapter = addressAdapter
            layoutManager = LinearLayoutManager(context)
            // The guard stops a second spacing decoration from stacking on the same RecyclerView
            // when the view is attached again.
            if (itemDecorationCount == 0) addItemDecoration(
                SpacingItemDecoration(
                    R.dimen._8sdp,
                    R.dimen._8sdp,
                    R.dimen._9sdp,
                    R.dimen._11sdp,
                    context
                )
            )
        }

        // ─────────  подписки ─────────
        observe(viewModel.refreshSignal) {  // как только пришли данные – разблокируем
            // A null emission leaves the buttons as they are. It does not disable them again.
            if (it != null) {
                findViewById<CardView>(R.id.btn_dialog_auto_offer_accept).isEnabled = true
                findViewById<ImageView>(R.id.iv_offer_dialog_decline).isEnabled = true
            }
        }
        // Each stream drives exactly one helper. A null value hides that widget or shows a "not
        // available" text.
        observe(viewModel.pickupDistance)  { showPickupDistance(it) }
        observe(viewModel.routeDistance) { showRouteDistance(it) }
        observe(viewModel.paymentType){ showPayKind(it) }
        observe(viewModel.routePoints) { addr -> setAddresses(addr) }
        observe(viewModel.cashless) { setRedArrowVisible(it) }
        observe(viewModel.price) { offerPrice -> setOrderCost(offerPrice) }
        observe(viewModel.bonuses) { showBonuses(it) }
        observe(viewModel.tariffName) { showTariff(it) }
        observe(viewModel.acceptCost) { showAcceptCost(it) }


        // кнопки «отклонить» / «принять»
        findViewById<ImageView>(R.id.iv_offer_dialog_decline).setOnClickListener { viewModel.declineOffer() }
        // Accept and decline only forward to the view model. Any closing or navigation is handled
        // there.
        findViewById<CardView>(R.id.btn_dialog_auto_offer_accept).setOnClickListener { viewModel.acceptOffer() }


        // заголовок диалога и текст кнопки
        findViewById<TextView>(R.id.tv_dialog_auto_offer_dialog_label).text = resources.getString(
            if (viewModel.isAutoOffer) R.string.dialog_auto_offer_autooffer else R.string.order_confirm
        )
        // Both the dialog label and the button text follow the same isAutoOffer flag, so they always
        // switch together.
        findViewById<TextView>(R.id.tv_dialog_auto_offer_button_text).text = resources.getString(
            if (viewModel.isAutoOffer) R.string.dialog_auto_offer_accept else R.string.order_confirmation_confirm
        )

        // countdown
        val countdown = viewModel.currentCountdown()
        // When countdown data exists, the bar animates from count down to 0 over durationMillis.
        if (countdown != null) {
            findViewById<ProgressBackground>(R.id.pb_dialog_auto_offer_countdown)
                .animateProgress(countdown.count, 0, countdown.durationMillis)
        } else {
            // данных ещё нет – подождём и обновим прогресс
            scope.launch {
                // Makes one retry after 3 seconds. If currentCountdown() is still null, no
                // countdown animation is shown at all.
                delay(3_000)
                viewModel.currentCountdown()?.let { cd ->
                    findViewById<ProgressBackground>(R.id.pb_dialog_auto_offer_countdown)
                        .animateProgress(cd.count, 0, cd.durationMillis)
                }
            }
        }

        // карту инициализируем в самом конце
        initMap()
    }

    //──────────────────────────────────────────────────────────────────────
    //  APPLY ROUTE → CommonMapView
    //──────────────────────────────────────────────────────────────────────
    private fun applyRouteInfo(route: Route?) {
        // title and comment hold times, while subtitle and cost are shown with the km suffix. The
        // first pair fills the "start" fields and the second pair fills the "route" fields.
        if (route == null) return

        // ---------- время / расстояние ----------------------------------
        route.title?.let {
            // Every colon becomes the hour word, and the minute word is appended. For example,
            // "1:25" becomes "1 <hour> 25 <min>", while "40" becomes "40 <min>".
            val txt = if (it.contains(":"))
                it.replace(":", " ${resources.getString(R.string.hour_string)} ")
            else it
            findViewById<TextView>(R.id.a_n_maps_time_start)
                .text = "$txt ${resources.getString(R.string.min_string)}"
        }
        route.subtitle?.let {
            findViewById<TextView>(R.id.a_n_maps_km_start).text =
                "$it ${resources.getString(R.string.km)}"
        }
        // время и дистанция по основной геометрии
        route.comment?.let {
            val txt = if (it.contains(":"))
                it.replace(":", " ${resources.getString(R.string.hour_string)} ")
            else it
            findViewById<TextView>(R.id.a_n_maps_time_route)
                .text = "$txt ${resources.getString(R.string.min_string)}"
        }
        route.cost?.let {
            findViewById<TextView>(R.id.a_n_maps_km_route)
                .text = "$it ${resources.getString(R.string.km)}"
        }

        // ---------- полилинии -------------------------------------------
        route.routePoints?.let {
            // The main geometry is drawn in the primary button color. The extra points are drawn
            // with the bg_blak color.
            mapView.showRoute(
                RoutePolyline(it, R.color.button_primary)
            )
        }
        route.extraPoints?.let {
            mapView.showRoute(
                RoutePolyline(it, R.color.bg_blak)
            )
        }

        // ---------- маркеры ---------------------------------------------
        val named = route.namedPoints ?: emptyList()
        // Points without a coordinate are dropped. A null or empty address is shown with the
        // navi_null_adress_value text instead.
        val markers = named.mapNotNull { (addr, coord) ->
            val name = if (addr.isNullOrEmpty())
                resources.getString(R.string.navi_null_adress_value) else addr
            coord?.let { MapMarker(name, it) }
        }
        // Called even when the list is empty.
        mapView.showMarkers(markers)

        // A non-null origin is passed to the map as the current location. The camera is updated
        // after routes, markers and location have been set.
        route.origin?.let { mapView.updateMyLocation(it) }


        // ---------- финально --------------------------------------------
        mapView.updateCamera()
    }


    // ─────────────────────────── UI‑хелперы ───────────────────────────

    private fun showPickupDistance(km: String?) {
        // A null distance shows "not available" followed by the distance unit, so the field is
        // never left blank.
        findViewById<TextView>(R.id.tv_dialog_auto_offer_distance_to_pickup_point).text =
            km?.let { "$it ${resources.getString(R.string.distance_string)}" }
                ?: "${resources.getString(R.string.not_available)} ${resources.getString(R.string.distance_string)}"
    }

    /**
     * A null type hides the icon. Each non-null type maps to its own drawable and shows the icon
     * again.
     */
    private fun showPayKind(type: PaymentType?) {
        if (type == null) {
            findViewById<ImageView>(R.id.iv_dialog_auto_offer_pay_kind).visibility = View.GONE
            return
        }
        val icon = when (type) {
            PaymentType.CASH -> R.drawable.ic_pay_by_cash
            PaymentType.CARD -> R.drawable.ic_pay_by_card
            PaymentType.CONTRACTOR -> R.drawable.ic_pay_by_partner
        }
        findViewById<ImageView>(R.id.iv_dialog_auto_offer_pay_kind).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_dialog_auto_offer_pay_kind).setImageResource(icon)
    }

    private fun showRouteDistance(km: String?) {
        findViewById<TextView>(R.id.tv_dialog_auto_offer_route_distance).text =
            km?.let { "$it ${resources.getString(R.string.distance_string)}" }
                ?: "${resources.getString(R.string.not_available)} ${resources.getString(R.string.distance_string)}"
    }

    /** Стоимость принятия заказа */
    private fun showAcceptCost(accCost: String?) {
        // The view is switched back to VISIBLE on each non-null value, so a value arriving after a
        // null shows it again.
        if (accCost == null) {
            findViewById<TextView>(R.id.tv_dialog_auto_offer_order_accept_cost).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_dialog_auto_offer_order_accept_cost).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_dialog_auto_offer_order_accept_cost).text = accCost
        }
    }

    /**
     * Follows the same hide/show pattern as the accept cost.
     */
    private fun showTariff(tariffName: String?) {
        if (tariffName == null) {
            findViewById<TextView>(R.id.tv_dialog_auto_offer_tariff).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_dialog_auto_offer_tariff).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_dialog_auto_offer_tariff).text = tariffName
        }
    }

    /** Бонусы заказа */
    private fun showBonuses(bonuses: String?) {
        // The text and its icon are hidden or shown together.
        if (bonuses == null) {
            findViewById<TextView>(R.id.tv_dialog_auto_offer_cost_by_bonuses).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_dialog_auto_offer_bonuses).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_dialog_auto_offer_cost_by_bonuses).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_dialog_auto_offer_bonuses).visibility = View.VISIBLE
            // The bonus value is substituted into the dialog_auto_offer_by_bonuses format string.
            findViewById<TextView>(R.id.tv_dialog_auto_offer_cost_by_bonuses).text = resources.getString(
                R.string.dialog_auto_offer_by_bonuses, bonuses)

        }
    }

    // адреса / красная стрелка / цена оферты
    private fun setAddresses(addr2: List<Address2>?) {
        // A null list is ignored, so the adapter keeps whatever addresses it showed before.
        if (addr2 != null) addressAdapter.setAddresses(addr2)
    }
    private fun setRedArrowVisible(isVisible: Boolean) {
        // Driven by the cashless stream: true shows the red arrow and false removes it from
        // layout.
        findViewById<ImageView>(R.id.iv_dialog_auto_offer_red_arrow).visibility = if (isVisible) View.VISIBLE else View.GONE
    }
    private fun setOrderCost(price: OfferPrice?) {
        if (price == null) {
            findViewById<TextView>(R.id.tv_dialog_auto_offer_order_cost).visibility = View.GONE
            return
        }
        // Prefixes the cost with a symbol chosen by price type. For example, FIXED with cost "500"
        // gives "<fixed symbol> 500", while NONE shows the cost alone.
        val text = when (price.type) {
            OfferPrice.PriceType.FIXED -> resources.getString(R.string.order_cost_type_symbol_fixed) + " " + price.cost
            OfferPrice.PriceType.MINIMUM -> resources.getString(R.string.order_cost_type_symbol_minimum) + " " + price.cost
            OfferPrice.PriceType.APPROXIMATE -> resources.getString(R.string.order_cost_type_symbol_approximate) + " " + price.cost
            OfferPrice.PriceType.NONE -> price.cost
        }
        findViewById<TextView>(R.id.tv_dialog_auto_offer_order_cost).apply {
            // Visibility is restored here because a previous null price hid the view.
            visibility = TextView.VISIBLE; this.text = text }
    }
}
