/*
 * Builds the edit-address-map screen and returns its router. build() gets a component builder from
 * the parent component and gives it the address id, the list of addresses being edited and the
 * result callback. It then wraps the component in a router and links that router into the
 * interactor before attaching the interactor. The interactor factory shows what an interactor is
 * made from: those three values plus the bus, the location monitor, the preferences and a login
 * helper taken from the API provider.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddressmap

import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.address.AppPreferences
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor

class EditAddressMapBuilder {

    interface EditAddressMapComponent : RibComponent<EditAddressMapInteractor>{
        interface Builder{
            fun setAddressId(addressId: Long): Builder

            fun setAddresses(addresses: ArrayList<WS_Address>): Builder

            fun setCallback(callback: EditAddressMapInteractor.EditAddressMapCallback): Builder

            fun build(): EditAddressMapComponent
        }
    }

    interface ParentComponent{
        fun editAddressMapBuilder(): EditAddressMapComponent.Builder
    }


    /**
     * Only apiProvider.centralLoginHelper reaches the interactor, not the provider itself.
     */
    class EditAddressMapInteractorFactory {
        fun createInteractor(addressId: Long,
                             editedAddressesList: ArrayList<WS_Address>,
                             onEditAddressMapCallback: EditAddressMapInteractor.EditAddressMapCallback,
                             bus: HiveBus,
                             locationMonitor: LocationMonitor,
                             settingsDriver: AppPreferences,
                             apiProvider: ApiProvider): EditAddressMapInteractor{

            return EditAddressMapInteractor(addressId, editedAddressesList, onEditAddressMapCallback, bus, locationMonitor, settingsDriver, apiProvider.centralLoginHelper)
        }
    }

    fun build(
                builder: ParentComponent,
                addressId: Long,
                editedAddressesList: ArrayList<WS_Address>,
                onEditAddressMapCallback: EditAddressMapInteractor.EditAddressMapCallback): EditAddressMapRouter         {

        // The parent builds the component, so whatever else the interactor gets injected depends
        // on the parent's wiring, not on this call.
        val component = builder.editAddressMapBuilder()
            .setAddressId(addressId)
            .setAddresses(editedAddressesList)
            .setCallback(onEditAddressMapCallback)
            .build()

        component.run {
            val router = EditAddressMapRouter(this)
            // The router is handed to the interactor before onAttach, so the attach logic runs
            // with the router already set.
            router.interactor.setRouter(router)
            router.interactor.onAttach()
            return router
        }
    }
}
