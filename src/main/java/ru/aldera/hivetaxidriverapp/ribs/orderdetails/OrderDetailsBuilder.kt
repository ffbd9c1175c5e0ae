/*
 * Assembles the order-details screen for one order. buildRouter passes the order id to the
 * component builder through setAddressId, wraps the built component in a router, links the
 * interactor back to that router and attaches it. The factory creates an interactor that carries
 * only that id.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderdetails

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

class OrderDetailsBuilder {

    fun buildRouter(componentBuilder: OrderDetailsParentComponent, orderId: Long): OrderDetailsRouter {
        val component = componentBuilder
            .createBuilder()
                .setAddressId(orderId)
                .build()
        val router = OrderDetailsRouter(component)
        val interactor = router.interactor
        // Set before onAttach so back handling can reach the router.
        interactor.setRouter(router)
        interactor.onAttach()
        return router
    }

    interface OrderDetailsParentComponent {
        fun createBuilder(): OrderDetailsComponent.OrderDetailsComponentBuilder
    }

    interface OrderDetailsComponent : RibComponent<OrderDetailsInteractor> {
        interface OrderDetailsComponentBuilder {
            fun setAddressId(addressId: Long): OrderDetailsComponentBuilder
            fun build(): OrderDetailsComponent
        }
    }

    class OrderDetailsInteractorFactory {
        fun createInteractor(orderId: Long): OrderDetailsInteractor {
            return OrderDetailsInteractor(orderId)
        }
    }
}
