/*
 * Defines what the edit-address map screen reads and calls on its interactor: flows of search
 * results and of the nearest address, plus calls for map movement, text search, confirming and
 * going back.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddressmap

import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface EditAddressMapInteractorInterface : RibViewModel {
    val addressListFlow: Flow<List<WS_Address>>
    fun getTilesUrl(): String?
    fun getMapName(): String
    val editedAddresses: List<WS_Address>
    fun onBackPressed()
    fun onMapCentered(latLng: LatLng)
    val nearestAddressFlow: Flow<WS_Address>
    /**
     * In the interactor this does nothing until a nearest address has arrived.
     */
    fun confirmSelection()
    fun findAddress(search: String)
}
