/*
 * Holds the options shown on the screen and the set of chosen option ids, and reports the outcome
 * to a FreeRideOptionsListener: submitSelection sends the chosen ids, while dismiss reports that
 * the screen was closed without a choice.
 */
package ru.aldera.hivetaxidriverapp.ribs.freerideoptions

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class FreeRideOptionsInteractor constructor(
        override val optionsList: List<WS_ClientTariffOption>,
        private val listener: FreeRideOptionsListener) : Interactor(), FreeRideOptionsPresenter {

    /**
     * Empty until selectedOptionIds is first read, and ids are only ever added to it here. The
     * getter returns this same instance, so submitSelection sends that set including any later
     * changes made to it.
     */
    private val selectedIds: MutableSet<Long> = hashSetOf()

    // Adds the ids of options that are already enabled to the selection
    override val selectedOptionIds: Set<Long>
        get() {
            for (item in optionsList) {
                if (item.state) {
                    selectedIds.add(item.id)
                }
            }

            return selectedIds
        }

    override fun submitSelection() {
        listener.onOptionsSelected(selectedIds)
    }

    override fun dismiss() {
        listener.onDismiss()
    }


    interface FreeRideOptionsListener {
        fun onOptionsSelected(selectedOptionIds: MutableSet<Long>)

        fun onDismiss()
    }
}
