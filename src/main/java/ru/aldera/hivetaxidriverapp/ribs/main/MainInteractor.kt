/*
 * Interactor of the main RIB that reacts to app-wide `HiveBus` events, mostly by asking
 * `MainRouter` to show a dialog or a child screen. The builder must call `setRouter` before
 * `onAttach`; from then until `cancelScope` the Otto `@Subscribe` methods receive events.
 * `showOrder` and `routeToOngoingOrder` choose a child screen from the order's status,
 * `settingsDriver.taximeterMode` and the orders held in `driverData.lock`. They change the screen
 * stack through `RibManager`.
 */
package ru.aldera.hivetaxidriverapp.ribs.main

import com.google.gson.Gson
import com.squareup.otto.Subscribe
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.address.AppPreferences
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSDriverPlansGetActive
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSShiftBegin
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectWithClientSuccess
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectWithDispatcherSuccess
import ru.aldera.hivetaxidriverapp.domain.bus.BusConnectionStateChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusDiasabledStopList
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansDeactivated
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansGetActive
import ru.aldera.hivetaxidriverapp.domain.bus.BusInsertPush
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationError
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationFake
import ru.aldera.hivetaxidriverapp.domain.bus.BusNewVersionAvailable
import ru.aldera.hivetaxidriverapp.domain.bus.BusOnLogOut
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderWasChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusPassengerIsComing
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentTypeChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusServerError
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftBeginError
import ru.aldera.hivetaxidriverapp.domain.bus.BusTakeOrderError
import ru.aldera.hivetaxidriverapp.domain.bus.BusWishShowOrder
import ru.aldera.hivetaxidriverapp.domain.bus.BusWishShowOrderList
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansRouter
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter
import ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetBuilder
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersRouter
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterBuilder
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveBuilder
import ru.aldera.hivetaxidriverapp.util.SoundPlayer
import ru.aldera.hivetaxidriverapp.util.AppVersion

class MainInteractor(
	private val bus: HiveBus,
	private val soundPlayer: SoundPlayer,
	private val driverData: DriverState,
	private val settingsDriver: AppPreferences
): Interactor() {

	// region RIB BOILERPLATE --------------------------------------------------------------------------------------------------

	private fun mainRouter() = getRouter<MainRouter>()

	// endregion


	// region RIB LIFECYCLE --------------------------------------------------------------------------------------------------

	override fun onAttach() {
		super.onAttach()

		// From this point bus events reach the handlers below, so `mainRouter()` must already
		// resolve.
		bus.register(this)
		// The version check runs with Session.auth, before the main screen opens, so a newer
		// version it reported is offered now.
		if (AppVersion.availableVersion != null) onBusNewVersionAvailable(null)

		// Only a driver with a stand asks for the active plan. The reply comes back as
		// `BusDriverPlansGetActive` and is handled in `onBusDriverPlanGetActive`.
		if (driverData.hasStand()) {
			WSDriverPlansGetActive.request()
		}
	}

	override fun cancelScope() {
		// Unregistering before the superclass cancels the scope stops new events from reaching
		// handlers such as `onBusNewVersionAvailable`, which launches into that scope.
		bus.unregister(this)
		super.cancelScope()
	}

	// endregion


	// region METHODS --------------------------------------------------------------------------------------------------

	fun showOrder(orderId: Long): Boolean {
		// Mode 1 chooses the Hive taximeter builder; any other value keeps the `TaximeterBuilder`
		// and `OrderWorkBuilder` screens.
		val isTaxiMeterHiveActive = settingsDriver.taximeterMode == 1
		val order = driverData.lock.findOrderById(orderId)

		// An unknown id returns false with the stack untouched. Every later path attaches a screen
		// and returns true.
		if (order == null) return false

		// если мы не в своих заказах, то сначала показать их
		if (!RibManager.isOnTop(OrdersRouter::class.simpleName!!)) {
			// Popping back to Home and then attaching the orders list puts the order screen opened
			// below on top of that list.
			RibManager.popTo(HomeRouter::class.simpleName!!)

			// The list is opened at position 3 when at least one active order exists, otherwise at
			// 1. For example, two active orders give 3.
			val orderListPos = if (driverData.lock.activeOrders.size > 0) 3 else 1
			RibManager.attachRouter(OrdersBuilder().createRouter(mainRouter().component, orderListPos))
		}

		// Statuses 1 and 7 open the info sheet, and 4 opens a taximeter. Any other status opens
		// the work screen, or the Hive taximeter in mode 1. Example: status 4 with `taximeterMode`
		// 0 attaches `TaximeterBuilder().build`.
		when (order.status) {
			1, 7 -> {
				RibManager.attachRouter(OrderInfoSheetBuilder().buildRouter(mainRouter().component, orderId))
				return true
			}

			4 -> {
				if (isTaxiMeterHiveActive) {
					RibManager.attachRouter(TaximeterHiveBuilder().createRouter(mainRouter().component, orderId))
				} else {
					RibManager.attachRouter(TaximeterBuilder().build(mainRouter().component, orderId))
				}
				return true
			}

			else -> {
				// routeToOngoingOrder runs only after the status test. For status 2, if an active
				// order has status 4, that order's taximeter is shown and this order is not
				// opened.
				if (order.status == 2 && routeToOngoingOrder()) return true
				if (isTaxiMeterHiveActive) {
					RibManager.attachRouter(TaximeterHiveBuilder().createRouter(mainRouter().component, orderId))
				} else {
					RibManager.attachRouter(OrderWorkBuilder().createRouter(mainRouter().component, orderId))
				}
				return true
			}
		}
	}


	/**
	 * Scans `activeOrders` in list order and opens the taximeter for the first order with status
	 * 4. Later matches are ignored, and an empty list or no match returns false with nothing
	 * attached.
	 */
	private fun routeToOngoingOrder(): Boolean {
		val isTaxiMeterHiveActive = settingsDriver.taximeterMode == 1

		for (order in driverData.lock.activeOrders) {
			if (order.status == 4) {
				if (isTaxiMeterHiveActive) {
					RibManager.attachRouter(TaximeterHiveBuilder().createRouter(mainRouter().component, order.orderId))
				} else {
					RibManager.attachRouter(TaximeterBuilder().build(mainRouter().component, order.orderId))
				}
				return true
			}
		}

		return false
	}

	// endregion


	// region BUS CALLBACKS --------------------------------------------------------------------------------------------------

	@Subscribe
	fun onBusConnectionStateChanged(event: BusConnectionStateChanged) {
	}

	@Subscribe
	fun onBusConnectWithClientSuccess(event: BusConnectWithClientSuccess) {
		mainRouter().showClientConnectionSent()
	}

	@Subscribe
	fun onBusConnectWithDispatcherSuccess(event: BusConnectWithDispatcherSuccess) {
		mainRouter().showDispConnectionSent()
	}

	@Subscribe
	fun onBusDriverPlanGetActive(event: BusDriverPlansGetActive) {
		// The plans screen opens only when the event carries no activation info, the driver has a
		// stand and no order has been started.
		if (event.ws_activationInfo != null) return
		if (!driverData.hasStand()) return
		if (driverData.lock.hasStartedOrder()) return
		// As for a deactivation: a second DriverPlans router is kept off the stack.
		if (RibManager.isAttached(DriverPlansRouter::class.simpleName!!)) return

		mainRouter().openDriverPlans()
	}

	@Subscribe
	fun onBusDriverPlansDeactivated(event: BusDriverPlansDeactivated) {
		if (!driverData.hasStand()) return
		if (driverData.lock.hasLiveOrders()) return

		// The sound plays even when a DriverPlans router is already attached; only the second
		// router is suppressed.
		soundPlayer.playSoundById(10, false)
		if (!RibManager.isAttached(DriverPlansRouter::class.simpleName!!)) {
			mainRouter().openDriverPlans()
		}
	}

	@Subscribe
	fun onBusErrorExitGPS(event: BusLocationError) {
		// The sound plays before the dialog, on every `BusLocationError`.
		soundPlayer.playSoundById(4, false)

		mainRouter().showGpsErrorDialog()
	}

	@Subscribe
	fun onBusFakeGPS(event: BusLocationFake) {
		mainRouter().showFakeGpsDialog()
	}

	@Subscribe
	fun onBusInsertPush(event: BusInsertPush) {
		mainRouter().showPushNews(event.modelObjPushNews)
	}

	@Subscribe
	fun onBusNewVersionAvailable(available: BusNewVersionAvailable?) {
		// The parameter is never read, so the null call from `onAttach` behaves like a real event.
		// If `cancelScope` runs during the delay, the dialog is not shown.
		scope.launch {
			// AppVersion values are read when the dialog is shown, one second after the
			// event, not when the event arrives.
			delay(1000)
			mainRouter().showNewVersionDialog(
				force = AppVersion.versionAcknowledged,
				version = AppVersion.availableVersion,
			)
		}
	}

	@Subscribe
	fun onBusOnLogOut(event: BusOnLogOut) {
		mainRouter().showSessionErrorDialog()
	}

	@Subscribe
	fun onBusOrderWasChanged(event: BusOrderWasChanged) {
		mainRouter().showOrderChangedDialog()
	}

	@Subscribe
	fun onBusPassengerIsComing(event: BusPassengerIsComing) {
		mainRouter().showPassengerComingDialog()
	}

	@Subscribe
	fun onBusPaymentTypeChanged(event: BusPaymentTypeChanged) {
		mainRouter().showPaymentTypeChangedDialog()
	}

	@Subscribe
	fun onBusServerError(event: BusServerError) {
		// Both the message and the code of the server error go to the dialog.
		mainRouter().showServerErrorDialog(event.serverError.message, event.serverError.code)
	}

	@Subscribe
	fun onBusShiftBeginError(event: BusShiftBeginError) {
		// `event.data` is parsed as JSON into `ShiftBeginErrorData`. The dialog text is its cause
		// and comment separated by a line break.
		val dataError = Gson().fromJson(event.data, WSShiftBegin.ShiftBeginErrorData::class.java)
		val errorText = dataError.cause + "\n" + dataError.comment
		mainRouter().showShiftBeginErrorDialog(errorText)
	}

	@Subscribe
	fun onBusTakeOrderError(event: BusTakeOrderError) {
		mainRouter().showTakeOrderErrorDialog(event.message)
	}

	@Subscribe
	fun onBusWishShowOrder(event: BusWishShowOrder) {
		// The Boolean result is dropped, so an id missing from `driverData.lock` has no visible
		// effect.
		showOrder(event.orderId)
	}

	@Subscribe
	fun onBusWishShowOrderList(event: BusWishShowOrderList) {
		// The list is opened for `orderType`; choosing the tab is left to the router.
		mainRouter().openOrdersList(event.orderType)
	}

	@Subscribe
	fun onDiasabledStopList(event: BusDiasabledStopList) {
		// Every `BusDiasabledStopList` event shows this dialog, without checks on the event's
		// contents.
		mainRouter().showBlockObjectInfo()
	}

	// endregion

}
