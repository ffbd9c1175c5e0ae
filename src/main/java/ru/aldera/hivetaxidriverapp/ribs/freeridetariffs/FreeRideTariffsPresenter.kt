/*
 * Contract between the tariffs view and its interactor; selectedIndex is writable so the view can
 * store the tapped row.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface FreeRideTariffsPresenter : RibViewModel {
    val tariffsList: List<WS_ClientTariff>
    var selectedIndex: Int

    fun submitSelection()
    fun dismiss()
}
