/*
 * Contract the list view relies on: the editable flag, the current addresses and their stream,
 * plus the back, add-on-map, remove and save actions.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddresslist

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface EditAddressListPresenter : RibViewModel {

    val isEditable: Boolean

    fun onBack()

    fun openAddressMap()

    fun removeAddress(position: Int)

    val addresses: List<*>

    fun onSaveClick()

    val addressesFlow: Flow<List<WS_Address>>

}
