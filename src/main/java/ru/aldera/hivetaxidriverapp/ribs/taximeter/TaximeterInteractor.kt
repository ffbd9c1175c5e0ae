/*
 * Handles the taximeter screen's events for one order and turns each into a call on its router. It
 * reads driver state to choose between screens, listens on the bus for removal of this order, and
 * gives the view a state signal and a time ticker. Bus registration starts in onAttach and ends in
 * cancelScope, so the two are paired.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeter

import com.squareup.otto.Subscribe
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressInteractorImpl
import ru.aldera.hivetaxidriverapp.taximeter.tariff.CalcResult
import ru.aldera.hivetaxidriverapp.util.TimeUtils

class TaximeterInteractor(override val orderId: Long,
	 					  private val driverData: DriverState,
	                      private val bus : HiveBus
) : Interactor(), TaximeterPresenter, ValidateAddressInteractorImpl.OnAddressValidateSuccessListener {

	/**
	 * No replay and one buffered slot with DROP_OLDEST, so tryEmit always succeeds without
	 * suspending, and a slow collector sees at most the latest pending signal.
	 */
	override val stateFlow = MutableSharedFlow<Any?>(
		extraBufferCapacity = 1,
		onBufferOverflow = BufferOverflow.DROP_OLDEST
	)
	/**
	 * This is a getter over the one server-clock ticker of TimeUtils.
	 */
	override val tickerFlow: Flow<Long>
		get() = TimeUtils.timeFlow

	override fun onOrderWork(orderId: Long) {
		getRouter<TaximeterRouter>().showOrderWork(orderId)
	}

	override fun onOrderFinish(orderId: Long, theRide: CalcResult, estimate: CalcResult?) {
		getRouter<TaximeterRouter>().showOrderFinish(orderId, theRide, estimate)
	}

	override fun onCheckAddress(orderId: Long, replaceBlocks: Boolean) {
		// An order missing from the lock, or one without a tariff, closes the taximeter instead of
		// opening address validation.
		val block = driverData.lock.findOrderById(orderId)
		if (block != null && block.tariffDto != null) {
			getRouter<TaximeterRouter>().showValidateAddress(orderId, replaceBlocks)
		} else {
			getRouter<TaximeterRouter>().detachRouter()
		}
	}

	override fun onCallsRequested() {
		getRouter<TaximeterRouter>().showCalls()
	}

	override fun onTaximeterMenuClicked() {
		getRouter<TaximeterRouter>().showTaximeterMenu(orderId)
	}

	override fun onFinishOrderValidation() {
		getRouter<TaximeterRouter>().showFinishOrderError(driverData.remoteConfig.driverOrderFinishRadius)
	}

	override fun onIdleNotAvailable(freeTime: Long) {
		getRouter<TaximeterRouter>().showIdleDialog(freeTime)
	}

	override fun routeToOrderState() {
		// With any scheduled orders the list opens with type 1; with none, it opens with type 3.
		if (driverData.lock.getScheduled().size != 0) {
			getRouter<TaximeterRouter>().showOrdersList(1)
		} else {
			getRouter<TaximeterRouter>().showOrdersList(3)
		}
	}

	@Subscribe
	fun onBusOrderRemoved(event : BusOrderRemoved) {
		// Events for other orders are ignored; removal of this order switches to the order list of
		// type 1.
		if (event.orderId == orderId) getRouter<TaximeterRouter>().showOrdersList(1)
	}

	override fun onAttach() {
		super.onAttach()
		bus.register(this)
	}

	override fun onDetachFromTaximeter() {
		getRouter<TaximeterRouter>().detachRouter()
	}

	override fun onIdleDialogDismissed() {
		getRouter<TaximeterRouter>().dismissIdleNotAvailable()
	}

	override fun cancelScope() {
		// Unregisters from the bus before the base scope is cancelled, so bus events stop reaching
		// this interactor first.
		bus.unregister(this)
		super.cancelScope()
	}

	override fun onSuccess() {
		// Each signal is a new Any() delivered to active collectors; late collectors see none.
		stateFlow.tryEmit(Any())
	}
}
