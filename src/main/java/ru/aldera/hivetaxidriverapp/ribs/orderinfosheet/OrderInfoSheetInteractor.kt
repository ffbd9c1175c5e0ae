package ru.aldera.hivetaxidriverapp.ribs.orderinfosheet

import com.squareup.otto.Subscribe

import java.math.BigDecimal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.address.OrderState
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderDecline
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderTryApply
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderTryTake
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderDecline
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderTryTake
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersListChanged
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.offer.model.Address2
import ru.aldera.hivetaxidriverapp.ribs.offer.model.OfferPrice
import ru.aldera.hivetaxidriverapp.ribs.offer.model.PaymentType
import ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.buttons.SheetAction
import ru.aldera.hivetaxidriverapp.util.Converters

/**
 * Shows one order of the lists in a sheet and lets the driver take it (status 1), confirm it
 * (a reserved preorder, status 7), decline an order already assigned, or start a shift first.
 */
class OrderInfoSheetInteractor(
    private val orderId: Long,
    private val driverData: DriverState,
    private val bus: HiveBus
) : Interactor(), OrderInfoSheetViewModel {

    private val router: OrderInfoSheetRouter
        get() = getRouter()

    /** The order as last read from the lists; null once it has left them. */
    private val order = MutableStateFlow<OrderState?>(null)
    private val orders = order.filterNotNull()

    override fun onAttach() {
        super.onAttach()
        bus.register(this)
        refresh()
    }

    override fun cancelScope() {
        bus.unregister(this)
        super.cancelScope()
    }

    private fun refresh() {
        val current = driverData.lock.findOrderById(orderId)
        if (current == null) {
            router.detachFromParent()
            return
        }
        order.value = current
    }

    private fun action(order: OrderState): SheetAction = when {
        !driverData.hasStand() -> SheetAction.START_SHIFT
        order.status == 7 -> SheetAction.CONFIRM_ORDER
        order.status == 1 -> SheetAction.ACCEPT_ORDER
        else -> SheetAction.DECLINE_ORDER
    }

    override fun observePrice(): Flow<OfferPrice> = orders.mapNotNull { it.toPriceInfo() }

    /** Distance from the driver to the pickup point (km). */
    override fun observePickupDistance(): Flow<String> =
        orders.mapNotNull { it.distanceKm?.let { km -> Converters.formatDistance(km.toFloat()) } }

    /** The tariff name. */
    override fun observeTariff(): Flow<String> = orders.mapNotNull { it.tariff?.shortName }

    override val time: Flow<String>
        get() = orders.mapNotNull { it.toOrderTime() }

    override fun observePaymentType(): Flow<PaymentType> = orders.mapNotNull { it.toPaymentType() }

    override fun observeAddresses(): Flow<List<Address2>> = orders.map { it.toAddresses() }

    /** The part of the cost paid with bonuses. */
    override fun observeBonusCost(): Flow<BigDecimal> =
        orders.mapNotNull { it.payWithBonuses?.takeIf { bonuses -> bonuses > 0f }?.toBigDecimal() }

    /** Length of the route (km). */
    override fun observeRouteDistance(): Flow<String> = orders.mapNotNull { it.getDistanceText() }

    override fun observeAction(): Flow<SheetAction> = orders.map { action(it) }

    /** The driver's share of the cost. */
    override fun observeAcceptCost(): Flow<String> = orders.mapNotNull { it.getCostText() }

    /** Marks an order not paid in cash. */
    override fun observeNotCash(): Flow<Boolean> = orders.map { it.isNotCash }

    /** The route area of the sheet opens the order on the map. */
    override fun onRouteClicked() {
        router.showMapSheet(orderId)
    }

    /**
     * The sheet's button: runs the shown action and closes the sheet.
     */
    override fun onActionClicked() {
        val current = order.value ?: return router.detachFromParent()
        when (action(current)) {
            SheetAction.START_SHIFT -> router.showCarsSheet(driverData.getCars().isNotEmpty())
            SheetAction.ACCEPT_ORDER -> WSOrderTryTake.request(orderId)
            SheetAction.CONFIRM_ORDER -> WSOrderTryApply.request(orderId)
            SheetAction.DECLINE_ORDER -> WSOrderDecline.request(orderId)
        }
        router.onBackPressed()
    }

    override fun onDismiss() {
        router.detachFromParent()
    }

    @Subscribe
    fun onBusOrdersListChanged(event: BusOrdersListChanged) {
        refresh()
    }

    @Subscribe
    fun onBusOrderRemoved(event: BusOrderRemoved) {
        refresh()
    }

    @Subscribe
    fun onBusOrderTryTake(event: BusOrderTryTake) {
        router.detachFromParent()
    }

    @Subscribe
    fun onBusOrderDecline(event: BusOrderDecline) {
        router.detachFromParent()
    }
}
