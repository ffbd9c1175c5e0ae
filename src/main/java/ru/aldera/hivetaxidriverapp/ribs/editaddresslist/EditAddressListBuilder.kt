/*
 * Assembles the edit-address-list RIB. The caller's ParentComponent supplies a component builder,
 * and buildRouter fills it with the editable flag, id, address list and callback, then wraps the
 * built component in a router. The router's interactor is linked back to that router and attached
 * before the router is returned, so callers receive a router whose interactor is already
 * registered on the bus. InteractorFactory builds the interactor directly from the same values
 * plus a LocationMonitor and a HiveBus.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddresslist

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapBuilder

class EditAddressListBuilder {

    /**
     * The component also acts as the map RIB's parent component, which is what lets the list
     * router build the map screen from it.
     */
    interface EditAddressComponent : RibComponent<EditAddressListInteractor>,
            EditAddressMapBuilder.ParentComponent {

        /**
         * Each setter returns the builder so calls chain, and buildRouter sets all four values
         * before calling build.
         */
        interface EditAddressComponentBuilder {
            fun setEditable(value: Boolean): EditAddressComponentBuilder
            fun setAddressId(value: Long): EditAddressComponentBuilder
            fun setAddresses(value: ArrayList<WS_Address>): EditAddressComponentBuilder
            fun setCallback(value: EditAddressListInteractor.EditAddressCallback): EditAddressComponentBuilder
            fun build(): EditAddressComponent
        }
    }

    /**
     * Provides the builder of this RIB's component.
     */
    interface ParentComponent {
        fun builder2(): EditAddressComponent.EditAddressComponentBuilder
    }

    fun buildRouter(
            componentBuilder: ParentComponent,
            editable: Boolean,
            clientId: Long,
            addressesList: ArrayList<WS_Address>,
            onEditAddressCallback: EditAddressListInteractor.EditAddressCallback
    ): EditAddressListRouter {
        // clientId is stored as the address id, and the interactor later passes it to the map RIB
        // unchanged.
        val component: EditAddressComponent = componentBuilder.builder2()
            .setEditable(editable)
            .setAddressId(clientId)
            .setAddresses(addressesList)
            .setCallback(onEditAddressCallback)
            .build()
        val router: EditAddressListRouter = EditAddressListRouter(component)
        val interactor = router.interactor
        // The interactor is linked to its router before onAttach runs, because its router lookups
        // go through getRouter.
        interactor.setRouter(router)
        interactor.onAttach()
        return router
    }

    class InteractorFactory {
        fun createInteractor(
            editable: Boolean,
            clientId: Long,
            addressesList: ArrayList<WS_Address>,
            onEditAddressCallback: EditAddressListInteractor.EditAddressCallback,
            locationMonitor: LocationMonitor,
            bus: HiveBus
        ): EditAddressListInteractor {
            return EditAddressListInteractor(
                    editable, clientId, addressesList, onEditAddressCallback, locationMonitor, bus
            )
        }
    }
}
