package ru.aldera.hivetaxidriverapp.ribs.orderwork

import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.address.AppPreferences
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder

class OrderWorkBuilder {

    fun createRouter(
        componentBuilder: ComponentBuilder,
        addressId: Long
    ): OrderWorkRouter {
        val component = componentBuilder
            .orderWorkBuilder()
            .setAddressId(addressId)
            .build()
        val router = OrderWorkRouter(component)
        router.interactor.apply {
            setRouter(router)
            onAttach()
        }
        return router
    }

    interface Component : RibComponent<OrderWorkInteractor>, OrdersBuilder.ComponentBuilder, OrderLateArrivalModule.ParentComponent, DefaultDialogFactory.ComponentBuilderProvider {

        interface Builder {
            fun setAddressId(addressId: Long): Builder
            fun build(): Component
        }
    }

    interface ComponentBuilder {

        fun orderWorkBuilder(): Component.Builder
    }

    class ComponentFactory {

        fun createInteractor(
            orderId: Long,
            driverData: DriverState,
            settingsDriver: AppPreferences,
            apiProvider: ApiProvider,
            bus: HiveBus
        ): OrderWorkInteractor {
            val centralLoginHelper = apiProvider.centralLoginHelper
            return OrderWorkInteractor(
                orderId,
                driverData,
                settingsDriver,
                centralLoginHelper,
                bus
            )
        }
    }
}
