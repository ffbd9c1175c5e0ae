/*
 * Assembles the address-validation screen. build asks the parent for a component builder and fills
 * it with the order id, replace flag and success listener. It then wraps the built component in a
 * ValidateAddressRouter, and wires and attaches that router's interactor. The nested interfaces
 * set what a parent must supply and what the component exposes. This includes the parent contract
 * that lets the edit-address-list screen be built from this component.
 */
package ru.aldera.hivetaxidriverapp.ribs.validateaddress

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder

class ValidateAddressBuilder {
    class InteractorFactory {
        fun create(orderId: Long, replace: Boolean, onAddressValidateSuccessListener: ValidateAddressInteractorImpl.OnAddressValidateSuccessListener, bus: HiveBus) =
            ValidateAddressInteractorImpl(orderId, replace, onAddressValidateSuccessListener, bus)
    }

    fun build(componentBuilder: ParentComponent, orderId: Long, replace: Boolean, onAddressValidateSuccess: ValidateAddressInteractorImpl.OnAddressValidateSuccessListener):
            ValidateAddressRouter {

        // The order id is handed to the component through setAddressId.
        val component = componentBuilder.componentBuilder()
                .setAddressId(orderId)
                .setReplace(replace)
                .setListener(onAddressValidateSuccess)
                .build()
        val router = ValidateAddressRouter(component)

        val interactor = router.interactor
        // The router is set before onAttach because onAttach registers the interactor on the bus,
        // and the interactor's event handler reaches the router through getRouter.
        interactor.setRouter(router)
        interactor.onAttach()

        return router
    }

    interface ValidateAddressComponent : RibComponent<ValidateAddressInteractorImpl>, EditAddressListBuilder.ParentComponent {
        interface ComponentBuilder {
            fun setAddressId(addressId: Long): ComponentBuilder
            fun setReplace(replace: Boolean): ComponentBuilder
            fun setListener(onAddressValidateSuccess: ValidateAddressInteractorImpl.OnAddressValidateSuccessListener): ComponentBuilder
            fun build(): ValidateAddressComponent
        }
    }

    interface ParentComponent {
        fun componentBuilder(): ValidateAddressComponent.ComponentBuilder
    }
}
