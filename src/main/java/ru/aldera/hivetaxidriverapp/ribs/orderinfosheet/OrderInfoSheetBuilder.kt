/*
 * Builds the order info sheet RIB. A parent supplies a component builder, the order id is set on
 * it, and the router made from that component is handed to its interactor, which is then attached.
 * The component is also the parent component for the map sheet and cars RIBs. InteractorFactory
 * makes the interactor from the order id, the driver state and the bus.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfosheet

import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.mapsheet.MapSheetRouterFactory

class OrderInfoSheetBuilder {

    /**
     * The interactor gets its router before onAttach, so its attach logic can already route.
     */
    fun buildRouter(parent: ComponentBuilderProvider, orderId: Long): OrderInfoSheetRouter {
        val component = parent.orderInfoSheetBuilder().setOrderId(orderId).build()
        val router = OrderInfoSheetRouter(component)
        router.interactor.apply {
            setRouter(router)
            onAttach()
        }
        return router
    }

    interface ComponentBuilderProvider {
        fun orderInfoSheetBuilder(): OrderInfoSheetComponent.ComponentBuilder
    }

    interface OrderInfoSheetComponent : RibComponent<OrderInfoSheetInteractor>,
        MapSheetRouterFactory.MapSheetParentComponent,
        CarsBuilder.CarsParentComponent {
        interface ComponentBuilder {
            fun setOrderId(orderId: Long): ComponentBuilder
            fun build(): OrderInfoSheetComponent
        }
    }

    class InteractorFactory {
        fun create(orderId: Long, driverData: DriverState, bus: HiveBus): OrderInfoSheetInteractor {
            return OrderInfoSheetInteractor(orderId, driverData, bus)
        }
    }
}
