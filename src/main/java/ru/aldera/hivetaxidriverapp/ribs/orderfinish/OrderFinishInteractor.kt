/*
 * Drives the order-finish screen and reacts to the end of an order. It exposes the ride data and
 * two flows to the view, and it forwards cost editing to its router. The edit-cost screen reports
 * the new cost back through onCostChanged. Between onAttach and cancelScope the interactor is
 * registered on the Otto bus. An order status result with status 5 plays a sound, resets
 * AppInitializer, drops the order from the driver state and picks the next screen from the
 * remaining active orders.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish

import com.squareup.otto.Subscribe
import java.math.BigDecimal
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSDriverPlansGetActive
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrderStatusResult
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter
import ru.aldera.hivetaxidriverapp.ribs.main.MainRouter
import ru.aldera.hivetaxidriverapp.ribs.ordereditcost.OrderEditCostInteractor
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder
import ru.aldera.hivetaxidriverapp.taximeter.tariff.AppInitializer
import ru.aldera.hivetaxidriverapp.taximeter.tariff.CalcResult
import ru.aldera.hivetaxidriverapp.util.SoundPlayer

class OrderFinishInteractor(override val orderId: Long, override val ride: CalcResult, override val previousRide: CalcResult?,
                            private val driverData: DriverState, private val soundPlayer: SoundPlayer, private val bus: HiveBus)
    : Interactor(), OrderFinishPresenter, OrderEditCostInteractor.EditCostCallback  {

    /**
     * The cast runs on every read, so this works only after setRouter has given the interactor an
     * OrderFinishRouter.
     */
    private val orderFinishRouter get() = super.getRouter() as OrderFinishRouter

    override val component get() = orderFinishRouter.orderFinishComponent

    /**
     * With no replay, one extra slot and DROP_OLDEST, tryEmit never fails. If the collector is
     * still busy when 0.6 follows 0.3, 0.3 is dropped and 0.6 waits.
     */
    override val progressFlow = MutableSharedFlow<Float?>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Uses the same buffering as progressFlow and is fed only by onCostChanged.
     */
    override val correctedCostFlow = MutableSharedFlow<BigDecimal?>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * A one-shot event: the view's collector gets it, and a collector that starts later does not.
     */
    fun emitProgress(progress: Float) {
        progressFlow.tryEmit(progress)
    }

    override fun onAttach() {
        super.onAttach()
        // Otto delivers @Subscribe events only to registered objects, so status results reach this
        // interactor only after this call.
        bus.register(this)
    }

    override fun cancelScope() {
        // Unregistering before the scope is cancelled stops bus events from arriving afterwards.
        // Otto rejects unregistering an object it does not hold, so this expects an earlier
        // onAttach.
        bus.unregister(this)
        super.cancelScope()
    }

    override fun openEditCost(currentCost: String, startCost: String, readOnly: Boolean) {
        orderFinishRouter.openEditCost(currentCost, startCost, readOnly)
    }

    @Subscribe
    @Suppress("unused")
    fun onBusUpdateOrderStatusResult(event: BusUpdateOrderStatusResult) {
        // Every other status is ignored.
        if (event.orderStatus == 5) {
            soundPlayer.playEndRideSound()

            AppInitializer.getInstance().reset()

            // The order is removed only if the driver state still holds it.
            if (driverData.lock.findOrderById(event.orderId) != null) {
                driverData.lock.removeOrder(event.orderId, 2)
            }

            val myOrders = driverData.lock.activeOrders
            // If some active order has a status of 2 to 4, the first such order is reopened
            // through MainRouter. Otherwise the stack pops to home and attaches the orders list
            // with 3, or with 1 when no active orders remain.
            if (myOrders.size != 0) {
                val restOpenedOrder = myOrders.firstOrNull { it.status > 1 && it.status < 5 } // восстанавливаем заказ, который поверх

                // This assumes RibManager holds a MainRouter, because the non-null cast throws
                // otherwise.
                if (restOpenedOrder != null) {
                    (RibManager.findRouter(MainRouter::class.simpleName!!) as MainRouter).interactor.showOrder(restOpenedOrder.orderId)
                } else {
                    RibManager.popTo(HomeRouter::class.simpleName!!)
                    RibManager.attachRouter(OrdersBuilder().createRouter((RibManager.findRouter(MainRouter::class.simpleName!!) as MainRouter).component, 3))
                }
            } else {
                RibManager.popTo(HomeRouter::class.simpleName!!)
                RibManager.attachRouter(OrdersBuilder().createRouter((RibManager.findRouter(MainRouter::class.simpleName!!) as MainRouter).component, 1))
            }
            // Runs in each status-5 case, after navigation.
            WSDriverPlansGetActive.request()
        }
    }

    /**
     * A one-shot event, as in emitProgress.
     */
    override fun onCostChanged(correctedCost: BigDecimal) {
        // The edit-cost screen calls this because the router hands it this interactor.
        correctedCostFlow.tryEmit(correctedCost)
    }
}
