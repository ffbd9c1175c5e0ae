/*
 * Turns actions from the hive screen into router navigation for one fixed orderId. It reads driver
 * state for scheduled orders, order lookup and remote config, and reads preferences for the map
 * choice. It listens on the bus from onAttach until cancelScope, and while listening it opens the
 * orders list when its own order is removed. As the address validation listener, onSuccess pushes
 * a signal into events for the view to collect.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeterhive

import com.squareup.otto.Subscribe
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.aldera.hivetaxidriverapp.address.AppPreferences
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderDecline
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractorImpl.OnAddressValidateSuccessListener
import ru.aldera.hivetaxidriverapp.taximeter.tariff.CalcResult
import ru.aldera.hivetaxidriverapp.util.TimeUtils

class TaximeterHiveInteractorImpl(
        override val orderId: Long,
        private val driverData: DriverState,
        private val settingsDriver: AppPreferences,
        private val centralLoginHelper: CentralLoginHelper,
        private val bus: HiveBus
    ) : Interactor(), TaximeterHiveInteractor, OnAddressValidateSuccessListener {

    /**
     * Looked up through getRouter on each access, so it works only after setRouter; createRouter
     * in TaximeterHiveBuilder does this before onAttach.
     */
    private val hiveRouter: TaximeterHiveRouter
        get() = getRouter<TaximeterHiveRouter>()

    /**
     * With one extra slot and DROP_OLDEST, tryEmit never suspends and does not fail for lack of
     * room.
     */
    private val stateFlow = MutableSharedFlow<Any?>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    override val events: Flow<Any?>
        get() = stateFlow

    override val tilesUrl: String?
        get() = if (settingsDriver.selectedMap == "OSM") {
            centralLoginHelper.osmTilesUrl
        } else {
            centralLoginHelper.get2GisTilesUrl()
        }

    override val mapName: String
        get() = settingsDriver.selectedMap

    override val component: TaximeterHiveBuilder.TaximeterHiveComponent
        get() = hiveRouter.getRibComponent()

    override fun onAttach() {
        super.onAttach()
        // Paired with unregister in cancelScope; each attach must be matched by exactly one
        // cancel.
        bus.register(this)
    }

    override fun showLateArrival() {
        hiveRouter.showOrderLateArrival(orderId)
    }

    override fun onFinishValidationFailed() {
        // The finish radius comes from remote config and is inserted into the error message by the
        // router.
        val radius = driverData.remoteConfig.driverOrderFinishRadius
        hiveRouter.showValidateFinishError(radius)
    }

    override fun cancelScope() {
        // The interactor unregisters before the scope is cancelled, so no bus event reaches
        // onBusOrderRemoved during or after teardown.
        bus.unregister(this)
        super.cancelScope()
    }

    override fun onSuccess() {
        // Each signal is a new Any() delivered to active collectors. The flow has no replay, so
        // late collectors never see a stale signal. A slow collector may miss a signal when a
        // newer one replaces it in the buffer.
        stateFlow.tryEmit(Any())
    }

    override fun onOrdersRequested() {
        // The tab depends on scheduled orders: with two scheduled orders the list opens on tab 1;
        // with none it opens on tab 3.
        if (driverData.lock.scheduled.size != 0)
            hiveRouter.showOrdersList(1)
        else hiveRouter.showOrdersList(3)
    }

    override fun onBackToTaximeter() {
        hiveRouter.returnToTaximeter()
    }

    override fun onOrderDetails() {
        hiveRouter.showOrderDetails(orderId)
    }

    override fun onValidateAddress(orderId: Long, replaceMode: Boolean) {
        // The orderId parameter hides the field and may name a different order. An unknown id, or
        // an order without a tariff, sends the driver back to the taximeter instead of opening
        // validation.
        val order = driverData.lock.findOrderById(orderId)
        if (order == null || order.tariffDto == null) {
            hiveRouter.returnToTaximeter()
        } else {
            hiveRouter.showValidateAddress(orderId, replaceMode)
        }
    }

    override val tickerFlow: Flow<Long>
        get() = TimeUtils.timeFlow

    override fun onDeclineOrder() {
        // The lambda does not run here; it is kept by the dialog and sends the decline request for
        // this hive's orderId only when the positive action executes.
        hiveRouter.showCancelOrderDialog { WSOrderDecline.request(orderId) }
    }

    override fun showOrderFinish(orderId: Long, theRide: CalcResult, ride: CalcResult?) {
        hiveRouter.showOrderFinish(orderId, theRide, ride)
    }

    @Subscribe
    fun onBusOrderRemoved(event: BusOrderRemoved) {
        if (event.orderId == orderId) {
            hiveRouter.showOrdersList(1)
        }
    }
}
