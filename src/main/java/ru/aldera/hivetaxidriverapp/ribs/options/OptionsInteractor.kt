/*
 * Holds the car-options screen state and sends option changes to the server one at a time.
 * onAttach registers on the bus and copies the selected car's options into the options flow.
 * updateCarOption records the pending id and issues a socket request, and the bus reply publishes
 * that id on selectedOptionId when it succeeds. cancelScope unregisters from the bus, so it pairs
 * with onAttach.
 */
package ru.aldera.hivetaxidriverapp.ribs.options

import com.squareup.otto.Subscribe
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSCarUpdate
import ru.aldera.hivetaxidriverapp.domain.bus.BusCarOptionUpdated
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.options.item.OptionItem

class OptionsInteractor(
    private val driverData: DriverState,
    private val bus: HiveBus,
) : Interactor(), OptionsPresenter {

    /**
     * Id of the change waiting for a reply. While it is non-null, further updateCarOption calls
     * are dropped, so only one request is in flight.
     */
    private var pendingOptionId: Long? = null

    private val options: MutableStateFlow<List<OptionItem>> = MutableStateFlow(ArrayList<OptionItem>())
    /**
     * One extra slot with DROP_OLDEST means tryEmit never fails; if the collector lags, only the
     * newest id is kept.
     */
    private val selectedOptionId = MutableSharedFlow<Long?>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    override fun updateCarOption(optionId: Long, checked: Boolean) {
        if (pendingOptionId != null) return
        pendingOptionId = optionId
        WSCarUpdate.request(
            driverData.selectedCar!!.id,
            optionId,
            checked
        )
    }

    override fun onAttach() {
        super.onAttach()
        bus.register(this)

        val optionList = ArrayList<OptionItem>()
        // The !! throws if no car is selected when the screen attaches.
        driverData.selectedCar!!.optionList.forEach { option ->
            optionList.add(
                OptionItem(option.id, option.name, option.state, option.mutable)
            )
        }
        options.value = optionList
    }

    override fun cancelScope() {
        bus.unregister(this)
        super.cancelScope()
    }

    override fun getOptions(): MutableStateFlow<List<OptionItem>> {
        return options
    }

    override fun getSelectedOptionId(): MutableSharedFlow<Long?> {
        return selectedOptionId
    }

    override fun onBack() {
        getRouter<OptionsRouter>().onBackPressed()
    }

    @Subscribe
    fun onBusCarOptionUpdated(event: BusCarOptionUpdated) {
        if (event.isSuccess) {
            // передаём id обновлённой опции во вью
            selectedOptionId.tryEmit(pendingOptionId)
        }
        // Cleared on failure too, so the next toggle is accepted either way.
        pendingOptionId = null
    }
}
