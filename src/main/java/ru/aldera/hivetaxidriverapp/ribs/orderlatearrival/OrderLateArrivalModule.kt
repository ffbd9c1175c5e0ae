/*
 * Builds the late arrival RIB. It builds a component with the id, puts a router over that
 * component, and then wires and attaches the router's interactor.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderlatearrival

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

class OrderLateArrivalModule {

    interface ParentComponent {
        fun getBuilder(): OrderLateArrivalComponent.ComponentBuilder
    }

    class InteractorFactory {
        fun createInteractor(orderId: Long, bus: HiveBus) =
            OrderLateArrivalInteractor(orderId, bus)
    }

    fun buildRouter(componentBuilder: ParentComponent, addressId: Long): OrderLateArrivalRouter {
        val component = componentBuilder.getBuilder().setAddressId(addressId).build()
        val router = OrderLateArrivalRouter(component)

        val interactor = router.interactor
        // The router must be set before onAttach, because the interactor's dismiss and bus handler
        // cast the router and use it.
        interactor.setRouter(router)
        // onAttach registers the interactor on the bus, so events can arrive from this point on.
        interactor.onAttach()

        return router
    }

    interface OrderLateArrivalComponent : RibComponent<OrderLateArrivalInteractor> {

        interface ComponentBuilder {
            fun setAddressId(orderId: Long): ComponentBuilder
            fun build(): OrderLateArrivalComponent
        }
    }
}
