package ru.aldera.hivetaxidriverapp.ribs.orderslist.rib

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder

class OrdersBuilder {

    fun createRouter(
        ordersComponentBuilder: ComponentBuilder,
        tabIndex: Int
    ): OrdersRouter {
        val component = ordersComponentBuilder.ordersComponentBuilder()
            .setIndex(tabIndex)
            .build()
        val router = OrdersRouter(component)
        router.interactor.apply {
            setRouter(router)
            onAttach()
        }
        return router
    }


    interface ComponentBuilder {
        fun ordersComponentBuilder(): Component.Builder
    }

    interface Component : RibComponent<OrdersInteractor>, RadarsBuilder.RadarsParentComponent {

        interface Builder {
            fun setIndex(index: Int): Builder
            fun build(): Component
        }
    }

    class ComponentFactory {

        fun createComponent(index: Int): OrdersInteractor = OrdersInteractor(index)
    }
}
