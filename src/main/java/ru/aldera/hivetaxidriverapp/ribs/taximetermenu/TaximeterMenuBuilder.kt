/*
 * Builds the taximeter menu for one order. The parent supplies a component builder, and the order
 * id is passed to it through setAddressId. The built component is wrapped in a router, and that
 * router's interactor is then wired back to the router and attached.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximetermenu

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder

class TaximeterMenuBuilder {

    class ComponentFactory {
        /**
         * Returns a new interactor that holds only the order id, with no router set on it.
         */
        fun createComponent(orderId: Long): TaximeterMenuInteractor {
            return TaximeterMenuInteractor(orderId)
        }
    }

    fun buildRouter(componentBuilder: TaximeterMenuBuilder.ParentComponent, orderId: Long): TaximeterMenuRouter {
        val component = componentBuilder.getComponentBuilder().setAddressId(orderId).build()
        val router = TaximeterMenuRouter(component)
        val interactor = router.interactor
        // The interactor's component and close both go through this router, so the router is set
        // before onAttach.
        interactor.setRouter(router)
        interactor.onAttach()
        return router
    }


    interface TaximeterMenuComponent : RibComponent<TaximeterMenuInteractor>, EditAddressListBuilder.ParentComponent, OrderDetailsBuilder.OrderDetailsParentComponent, DefaultDialogFactory.ComponentBuilderProvider {

        interface ComponentBuilder {
            fun setAddressId(addressId: Long): TaximeterMenuComponent.ComponentBuilder

            fun build(): TaximeterMenuComponent
        }

    }

    interface ParentComponent {
        fun getComponentBuilder(): TaximeterMenuComponent.ComponentBuilder
    }
}
