/*
 * Holds the editable list of route addresses for the edit screen and answers the view's actions.
 * The list lives in a conflated broadcast channel: each change mutates the held ArrayList in place
 * and then resends it, and addressesFlow is the stream the view observes. On attach it registers
 * on the bus and, if the list is empty, asks for the address nearest the recent location. The
 * reply arrives through onBusAddressFindNearest, with local geocoding as the fallback. Saving
 * hands the list to the callback, and cancelScope unregisters from the bus.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddresslist

import com.google.android.gms.maps.model.LatLng
import com.squareup.otto.Subscribe
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.address.AddressGeocoder
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressFindNearest
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindNearest
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.editaddressmap.EditAddressMapInteractor

class EditAddressListInteractor constructor(
        private val editable: Boolean,
        private val addressId: Long,
        addressesList: ArrayList<WS_Address>,
        private val editCallback: EditAddressCallback,
        private val locationMonitor: LocationMonitor,
        private val bus: HiveBus
) : Interactor(), EditAddressListPresenter, EditAddressMapInteractor.EditAddressMapCallback {

    /**
     * Fetched on first use, after buildRouter has called setRouter.
     */
    private val router2: EditAddressListRouter by lazy { getRouter<EditAddressListRouter>() }
    override val addressesFlow: Flow<List<WS_Address>>
    private val addressesState: ConflatedBroadcastChannel<ArrayList<WS_Address>>

    override val isEditable: Boolean
        get() = editable

    override val addresses: List<WS_Address>
        get() = addressesState.value

    /**
     * Otto delivers this only while registered, that is between onAttach and cancelScope.
     */
    @Subscribe
    fun onBusAddressFindNearest(event: BusAddressFindNearest) {
        val addresses: ArrayList<WS_Address> = addressesState.value
        // Only an empty list is filled, so if the user has added an address before the reply
        // arrives, the reply is dropped.
        if (addresses.isEmpty()) {
            val result: List<WS_Address?>? = event.result
            // The first server result is used when it is present and non-null; otherwise the
            // recent location is geocoded locally.
            if (result != null && result.isNotEmpty() && result[0] != null) {
                val address = result[0]
                if (addresses.size == 0 && address != null) {
                    addresses.add(address)
                    // The same ArrayList instance is sent again on the interactor scope, so
                    // collectors see the mutated list.
                    scope.launch { addressesState.send(addresses) }
                }
            } else {
                AddressGeocoder.create(
                        object : AddressGeocoder.AddressCallback {

                            override fun onAddressResolved(address: WS_Address) {
                                // The geocoder answers later, so emptiness is checked again at
                                // callback time to avoid adding a second starting address.
                                if (addresses.size == 0) {
                                    addresses.add(address)
                                    scope.launch { addressesState.send(addresses) }
                                }
                            }

                        }
                ).resolve(locationMonitor.getRecentLatLng())
            }
        }
    }

    override fun openAddressMap() {
        // Passes the live list and this interactor as the map callback, and the chosen address
        // comes back through onAddressSelected.
        router2.openEditAddressMap(addressId, addressesState.value, this)
    }

    override fun removeAddress(position: Int) {
        // position comes from the adapter and must be in range, or removeAt throws
        // IndexOutOfBoundsException.
        val list: ArrayList<WS_Address>? = addressesState.valueOrNull
        if (list != null) {
            list.removeAt(position)
            scope.launch { addressesState.send(list) }
        }
    }

    override fun onAttach() {
        super.onAttach()
        bus.register(this)
        // The nearest address is requested only when no addresses were passed in and a recent
        // location is known; with no location, nothing is requested.
        if (addressesState.value.isEmpty()) {
            val latLng: LatLng? = locationMonitor.getRecentLatLng()
            if (latLng != null) {
                WSAddressFindNearest.request(latLng.latitude, latLng.longitude)
            }
        }
    }

    /**
     * Unregisters from the bus before the scope is cancelled, so bus events stop launching work on
     * a cancelled scope.
     */
    override fun cancelScope() {
        bus.unregister(this)
        super.cancelScope()
    }

    override fun onBack() {
        editCallback.onCancel()
    }

    /**
     * Appends at the end, so a list [A, B] becomes [A, B, C].
     */
    override fun onAddressSelected(newAddress: WS_Address) {
        val list: ArrayList<WS_Address> = addressesState.value
        list.add(newAddress)
        scope.launch { addressesState.send(list) }
    }

    override fun onSaveClick() {
        // An empty list is not saved, and the router shows a toast instead.
        if (addressesState.value.isEmpty()) {
            getRouter<EditAddressListRouter>().showGeocodeError()
        } else {
            editCallback.onAddressesSaved(addressesState.value)
        }
    }

    /**
     * Copies the constructor's list before wrapping it, so later edits never mutate the caller's
     * ArrayList.
     */
    init {
        val list = ArrayList<WS_Address>()
        list.addAll(addressesList)
        addressesState = ConflatedBroadcastChannel(list)
        addressesFlow = addressesState.asFlow()
    }


    /**
     * Implemented by whoever opens this screen, which receives either a cancel or the final list.
     */
    interface EditAddressCallback {

        fun onCancel()

        fun onAddressesSaved(result: ArrayList<WS_Address>)

    }
}
