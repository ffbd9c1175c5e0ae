/*
 * Contract the options view reads from: the option list, the ids to show as selected, and the two
 * outcomes the view can trigger.
 */
package ru.aldera.hivetaxidriverapp.ribs.freerideoptions

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface FreeRideOptionsPresenter : RibViewModel {
    val optionsList: List<WS_ClientTariffOption>
    val selectedOptionIds: Set<Long>

    fun dismiss()

    fun submitSelection()
}
