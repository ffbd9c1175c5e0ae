/*
 * Interactor for the late arrival screen: it holds the order id, closes the screen through its
 * router, and listens on the bus while attached.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderlatearrival

import com.squareup.otto.Subscribe
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderLateArrival
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class OrderLateArrivalInteractor(override val orderId: Long, private val bus: HiveBus) : Interactor(),
    OrderLateArrivalPresenter {

    private val lateArrivalRouter: OrderLateArrivalRouter
        get() = super.getRouter() as OrderLateArrivalRouter

    override fun onAttach() {
        super.onAttach()
        // This registration is undone in cancelScope before the parent scope is cancelled.
        bus.register(this)
    }

    override fun cancelScope() {
        bus.unregister(this)
        super.cancelScope()
    }

    override fun dismiss() {
        lateArrivalRouter.onBackPressed()
    }

    @Subscribe
    fun onBusOrderLateArrival(arrival: BusOrderLateArrival?) {
        lateArrivalRouter.onBackPressed()
    }
}
