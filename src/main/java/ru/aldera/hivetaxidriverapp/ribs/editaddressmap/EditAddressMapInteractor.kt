/*
 * Lets the driver pick an address on a map. Moving the map centre sends a nearest-address socket
 * request, and typed text sends a search request that carries the city and the driver's recent
 * position. Replies arrive as bus events once onAttach has registered the interactor. Non-empty
 * results are sent on the interactor's scope into two conflated channels, exposed as flows that
 * keep only the latest value. When the nearest-address reply is empty, a geocoder resolves a point
 * instead. confirmSelection passes the latest nearest address to the callback and dismisses the
 * router, and cancelScope unregisters from the bus before cancelling the scope.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddressmap

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.squareup.otto.Subscribe
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.address.AddressGeocoder
import ru.aldera.hivetaxidriverapp.address.AppPreferences
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Position
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressFindAddress
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressFindNearest
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindAddress
import ru.aldera.hivetaxidriverapp.domain.bus.BusAddressFindNearest
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class EditAddressMapInteractor(
    private val cityId: Long,
    override val editedAddresses: ArrayList<WS_Address>,
    private val onEditAddressMapCallback: EditAddressMapCallback,
    private val bus: HiveBus,
    private val locationMonitor: LocationMonitor,
    private val settingsDriver: AppPreferences,
    private val centralLoginHelper: CentralLoginHelper

) : Interactor(),
    EditAddressMapInteractorInterface {

    interface EditAddressMapCallback {
        fun onAddressSelected(address: WS_Address)
    }

    override fun getTilesUrl(): String? {
        // Any selected map other than exactly "OSM" gets the 2GIS tiles URL, since the comparison
        // is an exact, case-sensitive string match.
        return if (settingsDriver.selectedMap == "OSM") {
            centralLoginHelper.getOsmTilesUrl()
        } else {
            centralLoginHelper.get2GisTilesUrl()
        }
    }

    override fun getMapName(): String {
        return settingsDriver.selectedMap
    }

    override fun confirmSelection() {
        // Does nothing until a nearest address has been sent, because ConflatedBroadcastChannel.value
        // throws while the channel is still empty.
        val address = nearestAddressChannel.valueOrNull ?: return
        onEditAddressMapCallback.onAddressSelected(address)
        getRouter<EditAddressMapRouter>().dismiss()
    }

    /**
     * Last centre reported by onMapCentered, kept for the geocoding fallback; it stays null until
     * the map first centres.
     */
    private var lastLatLng: LatLng? = null

    private val addressListChannel = ConflatedBroadcastChannel<List<WS_Address>>()
    override val addressListFlow: Flow<List<WS_Address>> = addressListChannel.asFlow()

    private val nearestAddressChannel = ConflatedBroadcastChannel<WS_Address>()
    override val nearestAddressFlow: Flow<WS_Address> = nearestAddressChannel.asFlow()

    override fun onAttach() {
        super.onAttach()
        bus.register(this)
    }

    override fun cancelScope() {
        bus.unregister(this)
        super.cancelScope()
    }

    override fun onMapCentered(latLng: LatLng) {
        lastLatLng = latLng
        // This only sends the request; its result comes back through onBusAddressFindNearest.
        WSAddressFindNearest.request(latLng.latitude, latLng.longitude)
    }


    override fun onBackPressed() {
        getRouter<EditAddressMapRouter>().dismiss()
    }

    override fun findAddress(textToServers: String) {
        // Without a recent location fix the search is still sent, with a null position.
        val driverLocation: Location? = locationMonitor.getRecentLocation()

        val driverPosition = driverLocation?.let {
            WS_Position(it.latitude, it.longitude)
        }

        // инициировать запрос
        WSAddressFindAddress.request(textToServers, cityId, driverPosition)
    }

    @Subscribe
    fun onBusAddressFindAddress(event: BusAddressFindAddress) {
        // Null or empty results are dropped, so the list flow keeps emitting its previous results
        // rather than clearing.
        event.result?.run {
            if (isNotEmpty()) {
                scope.launch {
                    addressListChannel.send(this@run)
                }
            }
        }
    }

    @Subscribe
    fun onBusAddressFindNearest(event: BusAddressFindNearest) {
        event.result?.run {
            // Only the first entry is used, and a list whose first element is null takes the
            // geocoding fallback below.
            if (isNotEmpty() && this[0] != null) {
                scope.launch {
                    nearestAddressChannel.send(this@run[0])
                }
                // Returning here skips the geocoder once the server has supplied an address.
                return
            }
        }

        // No nearest address from the server: resolve the map's centre instead, or the driver's
        // location before the map has reported one
        AddressGeocoder.create(object : AddressGeocoder.AddressCallback {
            override fun onAddressResolved(address: WS_Address) {
                scope.launch {
                    nearestAddressChannel.send(address)
                }
            }
        }).resolve(lastLatLng ?: locationMonitor.getRecentLatLng())
    }

}
