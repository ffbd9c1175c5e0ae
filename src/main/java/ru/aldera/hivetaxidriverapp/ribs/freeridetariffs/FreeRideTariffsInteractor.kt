/*
 * Keeps the index of the chosen tariff and reports either that index or a dismissal to the
 * FreeRideTariffsListener.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class FreeRideTariffsInteractor constructor(override val tariffsList: List<WS_ClientTariff>, private val listener: FreeRideTariffsListener)
    : Interactor(), FreeRideTariffsPresenter {

    /**
     * Starts at 0, so submitting without a tap reports the first tariff; after a tap on the third
     * row it holds 2 and onTariffSelected(2) is sent.
     */
    override var selectedIndex = 0

    override fun submitSelection() {
        listener.onTariffSelected(selectedIndex)
    }

    override fun dismiss() {
        listener.onTariffsDismiss()
    }


    interface FreeRideTariffsListener {
        fun onTariffSelected(index: Int)

        fun onTariffsDismiss()
    }
}
