/*
 * Works out whether the driver may call the dispatcher or a client, and publishes the result as a
 * CallsModel on a conflated broadcast channel. updateModel runs on attach and again after each of
 * three bus events. The click handlers read the latest model. When it holds a phone number they
 * dial it through the router. Otherwise they send a socket connect request, and show a toast when
 * the driver has no contacts. The bus is registered in onAttach and unregistered in cancelScope,
 * so events only rebuild the model while the interactor is attached.
 */
package ru.aldera.hivetaxidriverapp.ribs.calls

import com.squareup.otto.Subscribe
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSConnectWithClient
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSConnectWithDispatcher
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersListChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateOrderStatusResult
import ru.aldera.hivetaxidriverapp.domain.bus.BusUpdateSessionConfig
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

class CallsInteractor(private val bus: HiveBus, private val driverData: DriverState) : Interactor(), RibViewModel {

	/**
	 * Keeps only the latest model, and valueOrNull stays null until the first updateModel
	 * coroutine sends one, so clicks before that do nothing.
	 */
	private val stateChannel = ConflatedBroadcastChannel<CallsModel>()

	private val router: CallsRouter
		get() = super.getRouter() as CallsRouter

	private fun updateModel() {

		scope.launch {

			// A new model is built on each run, so any flag the checks below don't set stays false
			// and any number they don't set stays null.
			val model = CallsModel()

			// A standId of -1 means no stand, and without a stand neither kind of call is allowed.
			val isDriverHasStand = driverData.standId != -1
			val remoteConfig = driverData.remoteConfig

			val dispatcherPhone = remoteConfig.allowDriverCallToDispatcher
			// The same value both enables the dispatcher call and becomes the number to dial; a
			// null config value leaves the call off.
			model.setCanCallDispatcher(isDriverHasStand && dispatcherPhone != null)
			if (model.isCanCallDispatcher()) {
				model.dispatcherPhone = dispatcherPhone
			}

			// Mode 1 turns client calls off; mode 3 also exposes the client's phone number
			val modeAllowDriverClientCall = driverData.remoteConfig.allowDriverClientCallMode

			// Any mode other than 1 or 3 enables the call but leaves clientPhone empty, so a click
			// goes through the socket request.
			if (isDriverHasStand && modeAllowDriverClientCall != 1) {

				// The loop does not stop at a match, so with several orders in status 2, 3 or 4
				// the last one sets orderId and clientPhone.
				for (order in driverData.lock.activeOrders) {

					if (order == null) {
						continue
					}

					val status = order.status

					// Orders in any other status are ignored; if none matches, the client call
					// stays off.
					if (status == 2 || status == 3 || status == 4) {

						model.orderId = order.orderId

						model.setCanCallClient(true)

						if (modeAllowDriverClientCall == 3) {
							model.clientPhone = order.contact.value
						} else {
							// An empty number is blank, so onCallClientClicked falls through to
							// canCallClient instead of dialing.
							model.clientPhone = ""
						}
					}
				}
			}

			stateChannel.send(model)
		}
	}

	/**
	 * Returns false only when the model allows a client call but driverData.contacts is null or
	 * empty. Otherwise it sends WSConnectWithClient with the first contact's id and the model's
	 * orderId, then returns true.
	 */
	private fun canCallClient(): Boolean {

		val stateChannelValue = stateChannel.valueOrNull
		if (stateChannelValue != null && stateChannelValue.isCanCallClient()) {
			val contacts = driverData.contacts
			if (contacts == null || contacts.size == 0) {
				return false
			}

			WSConnectWithClient.request(contacts[0].id, stateChannelValue.orderId)
		}

		return true
	}

	/**
	 * Follows the same rule as canCallClient, but sends only the first contact's id.
	 */
	private fun canCallDispatcher(): Boolean {

		val stateChannelValue = stateChannel.valueOrNull
		if (stateChannelValue != null && stateChannelValue.isCanCallDispatcher()) {
			val contacts = driverData.contacts
			if (contacts == null || contacts.size == 0) {
				return false
			}

			WSConnectWithDispatcher.request(contacts[0].id)
		}

		return true
	}

	fun close() {
		router.detachRouter()
	}

	/**
	 * Registers before building the first model, so bus events that arrive after attach trigger a
	 * rebuild.
	 */
	override fun onAttach() {
		super.onAttach()
		bus.register(this)
		updateModel()
	}

	/**
	 * Unregisters before the scope is cancelled, so no bus event launches updateModel afterwards.
	 */
	override fun cancelScope() {
		bus.unregister(this)
		super.cancelScope()
	}

	fun getStateChannel(): ConflatedBroadcastChannel<CallsModel> {
		return stateChannel
	}

	//endregion
	//==========================================================================
	//region <=============================== FUNCTIONS
	fun onCallClientClicked() {

		val model = stateChannel.valueOrNull

		if (model == null || !model.isCanCallClient()) {
			return
		}

		val clientPhone = model.clientPhone
		// A known number is dialed directly; a false result means no contacts, which the driver
		// sees as a toast.
		if (!clientPhone.isNullOrBlank()) {
			router.dialNumber(clientPhone)
		} else if (!canCallClient()) {
			router.showToast(R.string.no_contact_data)
		}
	}

	fun onCallDispatcherClicked() {

		val model = stateChannel.valueOrNull

		if (model == null || !model.isCanCallDispatcher()) {
			return
		}

		val dispatcherPhone = model.dispatcherPhone
		if (!dispatcherPhone.isNullOrBlank()) {
			router.dialNumber(dispatcherPhone)
		} else if (!canCallDispatcher()) {
			router.showToast(R.string.no_contact_data)
		}
	}

	//endregion
	//==========================================================================
	//region <=============================== SUBSCRIPTIONS
	@Subscribe
	fun onBusOrdersListChanged(event: BusOrdersListChanged) {
		// This handler and the two below all rebuild the whole model from the current DriverState.
		updateModel()
	}

	@Subscribe
	fun onBusUpdateOrderStatusResult(event: BusUpdateOrderStatusResult) {
		updateModel()
	}

	@Subscribe
	fun onBusUpdateSessionConfig(event: BusUpdateSessionConfig) {
		updateModel()
	}
	//endregion
}
