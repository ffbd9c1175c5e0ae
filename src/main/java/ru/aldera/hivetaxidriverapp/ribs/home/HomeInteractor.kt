/*
 * Drives the home screen by turning driver state and bus events into UI models: balance text, car,
 * plan, stand, orders, car options and whether the shift button is enabled. These are published
 * through state flows and a conflated channel that the observe methods return. onAttach registers
 * with the bus, requests the balance and fills every model from driverData, and cancelScope
 * unregisters. Most click handlers only route through HomeRouter, but the shift and taximeter
 * clicks send socket requests whose replies come back later as bus events. The awaitingTariffs
 * flag links a taximeter click to the next tariffs reply, and planActive decides whether each tick
 * of TimeUtils.timeFlow redraws the plan info.
 */
package ru.aldera.hivetaxidriverapp.ribs.home

import com.squareup.otto.Subscribe

import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import ru.aldera.hivetaxidriverapp.AppConstants
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ActivationInfo
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Car
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_CarOption
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_StandsPosition
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAccountGetBalance
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSDriverPlansGetActive
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrdersGetTariffs
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSShiftBegin
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSShiftEnd
import ru.aldera.hivetaxidriverapp.domain.bus.BusCarOptionUpdated
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverBalanceChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansActivated
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansDeactivated
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansGetActive
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewBad
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersGetTariffs
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrdersListChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftEnded
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftStarted
import ru.aldera.hivetaxidriverapp.domain.bus.BusStandsPositionChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusUPDSeconds
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.address.OrderManager
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.home.model.ButtonOrdersModel
import ru.aldera.hivetaxidriverapp.ribs.home.model.ButtonPlanModel
import ru.aldera.hivetaxidriverapp.ribs.home.model.ButtonStandModel
import ru.aldera.hivetaxidriverapp.ribs.home.model.CarInfoModel
import ru.aldera.hivetaxidriverapp.util.AppVersion
import ru.aldera.hivetaxidriverapp.util.TimeUtils

class HomeInteractor(
	private val driverData: DriverState,
	private val locationMonitor: LocationMonitor,
	private val bus: HiveBus
) : Interactor(), HomeContract {

	/**
	 * Set to true once activation info has been shown, and to false on plan deactivation or shift
	 * end. While it is true, every timeFlow emission redraws the plan so its remaining time stays
	 * current.
	 */
	private var planActive = false
	/**
	 * Set by onTaximeterClicked just before it requests tariffs. The next BusOrdersGetTariffs
	 * event clears it and opens free ride instead of updating the shift button.
	 */
	private var awaitingTariffs = false

	private val shiftStarted = MutableStateFlow(false)
	private val locationGood = MutableStateFlow(true)
	/**
	 * Returned by observeTaximeterEnabled and normally computed by updateShiftButton. Some
	 * handlers also force it to false directly.
	 */
	private val shiftButtonEnabled = MutableStateFlow(false)

	/**
	 * Shown until the first BusDriverBalanceChanged event replaces it.
	 */
	private val balanceText = MutableStateFlow("0 ₽")
	private val carInfo = MutableStateFlow<CarInfoModel?>(null)
	private val planInfo = MutableStateFlow<ButtonPlanModel?>(null)
	private val ordersInfo = MutableStateFlow<ButtonOrdersModel?>(null)
	private val standInfo = MutableStateFlow<ButtonStandModel?>(null)
	/**
	 * The conflated channel keeps only the latest option list. A new collector of carOptionsFlow
	 * first gets that value and then any later sends. A null list is sent when there is no shift
	 * or plan to show options for.
	 */
	private val carOptionsChannel = ConflatedBroadcastChannel<List<WS_CarOption>?>()
	private val carOptionsFlow = carOptionsChannel.asFlow()

	override fun onAttach() {
		super.onAttach()

		bus.register(this)

		// обновить данные
		WSAccountGetBalance.request()

		scope.launch {
			// Runs for the lifetime of the scope. It reads driverData.activationInfo on every tick
			// rather than keeping a copy of it.
			TimeUtils.timeFlow.collect {
				if (planActive) {
					updatePlanInfo(driverData.activationInfo)
				}
			}
		}

		// отобразить статус смены
		scope.launch {
			// The first render works out the shift state from hasStand(). Car, stand and options
			// are filled only when the driver is on shift; otherwise they are cleared. Plan info
			// starts empty and is filled by the reply to WSDriverPlansGetActive.
			val shiftState = driverData.hasStand()
			shiftStarted.value = shiftState

			// отобразить статус геолокации
			locationGood.value = locationMonitor.getRecentLocation() != null

			// отобразить информацию об автомобиле
			updateCarInfo(
				if (shiftState) driverData.getSelectedCar()
				else null
			)

			// отобразить статус тарифного плана
			updatePlanInfo(null)

			// отобразить статус кнопки старта / окончания смены
			updateShiftButton()

			// отобразить информацию о заказах
			updateOrdersInfo(driverData.lock)

			// отобразить информацию о стоянках
			updateStandInfo(
				if (shiftState) driverData.standsPosition
				else null
			)

			updateCarOptions(
				if (shiftState) driverData.getSelectedCar()
				else null
			)

			// получить информацию о тарифном плане
			if (shiftState) WSDriverPlansGetActive.request()
		}
	}

	override fun observeOrdersInfo(): MutableStateFlow<ButtonOrdersModel?> = ordersInfo

	override fun observePlanInfo(): MutableStateFlow<ButtonPlanModel?> = planInfo

	override fun observeStandInfo(): MutableStateFlow<ButtonStandModel?> = standInfo

	override fun observeCarInfo(): MutableStateFlow<CarInfoModel?> = carInfo

	override fun observeLocationGood(): MutableStateFlow<Boolean> = locationGood

	override fun observeTaximeterEnabled(): MutableStateFlow<Boolean> = shiftButtonEnabled

	override fun observeBalanceText(): MutableStateFlow<String> = balanceText

	override fun observeShiftActive(): MutableStateFlow<Boolean> = shiftStarted

	override fun observeCarOptions(): Flow<List<WS_CarOption>?> = carOptionsFlow

	/**
	 * The bus is unregistered after the scope is cancelled, so later events no longer reach the
	 * handlers below.
	 */
	override fun cancelScope() {
		super.cancelScope()

		bus.unregister(this)
	}

	override fun onDriverPlanClicked() {
		getRouter<HomeRouter>().openDriverPlans()
	}

	override fun onNotificationsClicked() {
		getRouter<HomeRouter>().openPush()
	}

	override fun onStandsClicked() {
		getRouter<HomeRouter>().openStands()
	}

	override fun onOptionsClicked() {
		getRouter<HomeRouter>().openOptions()
	}

	override fun onExitClicked() {
		// Preferences are cleared only when the driver has no stand. hasStand() is then read
		// again, so the router receives the value as it stands after clearing.
		if(!driverData.hasStand()) {
			driverData.clearPreferences()
		}
		getRouter<HomeRouter>().handleShiftEnd(driverData.hasStand())
	}

	override fun onCovidClicked() {
		getRouter<HomeRouter>().openCoronaCertificate()
	}

	override fun onSupportClicked() {
		getRouter<HomeRouter>().openSupport(AppConstants.privacyUrl)
	}

	override fun onAboutClicked() {
		getRouter<HomeRouter>().openAbout()
	}

	override fun onShiftSwitchClicked() {
		if(!driverData.hasStand()) {
			val cars = driverData.getCars()
			// With exactly one car, that car is selected and the shift begins without showing a
			// picker. With zero or several cars the picker opens, and it is told whether any cars
			// exist (false when the list is empty).
			if (cars.size == 1) {
				//Автоматический выбор единственного авто
				val car = cars[0]
				driverData.selectedCarId = car.id
				WSShiftBegin.request()
			}
			else {
				getRouter<HomeRouter>().openCars(cars.isNotEmpty())
			}
		}
		else {
			val ordersList = driverData.lock
			// A shift cannot end while an order is started. In that case an error is shown and no
			// request is sent.
			if (ordersList.hasStartedOrderFlag()) {
				getRouter<HomeRouter>().showExitError()
				return
			}
			WSShiftEnd.request()
		}
	}

	override fun onMoneyClicked() {
		getRouter<HomeRouter>().openMoney()
	}

	/**
	 * The label and the app version name are joined with a space.
	 */
	override fun formatVersionText(versionLabel: String?): String = String.format("%s %s", versionLabel, AppVersion.getVersionName())

	override fun onSettingsClicked() {
		getRouter<HomeRouter>().openSettings()
	}

	override fun onTaximeterClicked() {
		val ordersList = driverData.lock
		// If an order has already started, its id goes to the main router. Otherwise tariffs are
		// requested, and free ride opens when they arrive.
		val tariff = ordersList.findStartedOrderId()
		if (tariff != null) {
			getRouter<HomeRouter>().sendToMainRouter(tariff)
			return
		}
		// тарифы откроются по ответу сервера
		awaitingTariffs = true
		WSOrdersGetTariffs.request()
	}

	override fun onOrdersListClicked() {
		val ordersList = driverData.lock
		// Passes 3 when live orders exist and 1 otherwise.
		getRouter<HomeRouter>().openOrdersList(if (ordersList.hasLiveOrders()) 3 else 1)
	}

	override fun onCrashReportClicked() {
		getRouter<HomeRouter>().openDebug()
	}

	fun onMessagesClicked() {
		getRouter<HomeRouter>().openPush()
	}

	override fun refreshBalance() {
		WSAccountGetBalance.request()
	}

	@Subscribe
	fun onBusStandsPositionChanged(change: BusStandsPositionChanged?) {
		scope.launch {
			// Stand updates are ignored when the driver is not on a stand.
			if(driverData.hasStand()) updateStandInfo(driverData.standsPosition)
		}
	}

	@Subscribe
	fun onBusCarOptionUpdated(event: BusCarOptionUpdated) {
		// Checks the shown shift state rather than driverData, so option updates that arrive
		// before BusShiftStarted is handled are dropped.
		if (shiftStarted.value) {
			// отобразить опции автомобиля
			updateCarOptions(driverData.getSelectedCar())
		}
	}

	@Subscribe
	fun onBusOrdersListChanged(change: BusOrdersListChanged?) {
		scope.launch {
			// Waits 300 ms before reading driverData.lock again. Each event launches its own
			// coroutine, so a burst of events causes several delayed updates.
			delay(300)
			updateShiftButton()
			updateOrdersInfo(driverData.lock)
		}
	}

	@Subscribe
	fun onBusLocationNewGood(loc: BusLocationNewGood?) {
		scope.launch {
			locationGood.value = true
		}
	}

	@Subscribe
	fun onBusLocationNewBad(loc: BusLocationNewBad?) {
		scope.launch {
			locationGood.value = false
		}
	}

	@Subscribe
	fun onBusShiftStarted(ok: BusShiftStarted?) {
		scope.launch {
			shiftStarted.value = true
			updateCarInfo(driverData.getSelectedCar())
			updateStandInfo(driverData.standsPosition)
			updateCarOptions(driverData.getSelectedCar())
		}
	}

	@Subscribe
	fun onBusDriverPlansActivated(event: BusDriverPlansActivated) {
		scope.launch {
			// Balance and tariffs are refreshed on every activation. Plan, button, stand and
			// options are updated only on shift, and only then does the plan clock start ticking.
			WSAccountGetBalance.request()
			WSOrdersGetTariffs.request()
			if (driverData.hasStand()) {
				updatePlanInfo(event.ws_activationInfo)
				updateShiftButton()
				updateStandInfo(driverData.standsPosition)
				updateCarOptions(driverData.getSelectedCar())
				planActive = true
			}
		}
	}

	@Subscribe
	fun onBusDriverPlansDeactivated(event: BusDriverPlansDeactivated?) {
		scope.launch {
			planActive = false
			// The button is forced off first, then updateShiftButton recomputes it from
			// driverData, so the final value depends on what driverData holds at that moment.
			shiftButtonEnabled.value = false
			updatePlanInfo(null)
			updateShiftButton()
			updateStandInfo(null)
			updateCarOptions(null)
		}
	}

	@Subscribe
	fun onBusDriverPlanGetActive(event: BusDriverPlansGetActive) {
		// A null activation info is ignored and the current plan display is left unchanged.
		if (event.ws_activationInfo != null) {
			scope.launch {
				WSOrdersGetTariffs.request()
				updatePlanInfo(event.ws_activationInfo)
				planActive = true
			}
		}
	}

	@Subscribe
	fun onBusMethodOrdersGetTariffs(event: BusOrdersGetTariffs) {
		val tariffs = event.result
		// The first tariffs response after onTaximeterClicked opens free ride and is consumed here,
		// so it does not refresh the shift button.
		if (awaitingTariffs) {
			awaitingTariffs = false
			getRouter<HomeRouter>().openFreeRide(tariffs)
			return
		}
		scope.launch {
			// A null tariffs result disables the button. Any other result leads to a full
			// recompute, which may still leave the button disabled.
			if (tariffs == null) {
				// нет тарифов
				shiftButtonEnabled.value = false
				return@launch
			}
			updateShiftButton()
		}
	}

	@Subscribe
	fun onBusDriverBalanceChanged(event: BusDriverBalanceChanged) {
		scope.launch {
			// The balance is rounded half-up to two decimals and formatted in the default locale,
			// then trailing zero fractions are stripped. For example, 150.00 becomes "150 ₽", and
			// 12.345 rounds to 12.35, giving "12,35 ₽" in a comma locale.
			balanceText.value = (NumberFormat.getInstance(Locale.getDefault())
				.format(driverData.balance?.setScale(2, RoundingMode.HALF_UP))
				?.removeSuffix(",00")?.removeSuffix(".00")?.removeSuffix(".0")?.removeSuffix(".") ?: "0") + " ₽"
		}
	}

	@Subscribe
	fun onBusShiftEnded(ok: BusShiftEnded?) {
		// Clears every model tied to the shift and stops the plan clock.
		scope.launch {
			shiftStarted.value = false
			shiftButtonEnabled.value = false
			updatePlanInfo(null)
			updateCarInfo(null)
			updateStandInfo(null)
			updateCarOptions(null)
			planActive = false
		}
	}

	@Subscribe
	fun onBusUpdateSeconds(up: BusUPDSeconds?) {
		scope.launch {
			// Each BusUPDSeconds event recomputes the shift button.
			updateShiftButton()
		}
	}

	private fun updateOrdersInfo(ordersList: OrderManager) {
		// Works on a copy of the previous model, so any fields not set here keep their values. For
		// example, 2 scheduled and 0 active orders give "2" and null. The scheduled count is
		// always shown, even when it is "0".
		val orders = ordersInfo.value?.copy() ?: ButtonOrdersModel()
		val curCount: Int = ordersList.getScheduled().size
		val myCount: Int = ordersList.getActiveOrders().size
		orders.currentOrdersCount = curCount.toString()
		orders.myOrdersCount = if (myCount == 0) null else myCount.toString()
		ordersInfo.value = orders
	}

	private fun updateStandInfo(stand: WS_StandsPosition?) {
		// A null stand clears all three fields. A stand with a null name shows "". A position of 3
		// in a queue of 10 gives "3" and "10".
		val stands = standInfo.value?.copy() ?: ButtonStandModel()
		if (stand == null) {
			stands.apply {
				standName = null
				queueCurrent = null
				queueTotal = null
			}
		} else {
			stands.apply {
				standName = stand.name ?: ""
				queueCurrent = stand.position.toString()
				queueTotal = stand.queueSize.toString()
			}
		}
		standInfo.value = stands
	}

	private fun updateCarInfo(mCar: WS_Car?) {
		val infoModel = carInfo.value?.copy() ?: CarInfoModel()
		if (mCar != null) {
			// Brand and model are joined with a space. The call sign and registration number are
			// copied as they are.
			val carName = String.format("%s %s", mCar.brandName, mCar.modelName)
			 infoModel.apply {
				 callSign = mCar.callSign
				 carModel = carName
				 carRegNum = mCar.regnum
			}
		} else {
			infoModel.apply {
				callSign = null
				carModel = null
				carRegNum = null
			}
		}

		carInfo.value = infoModel
	}

	private fun updatePlanInfo(info: WS_ActivationInfo?) {
		val planModel = planInfo.value?.copy() ?: ButtonPlanModel()
		if (info != null) {
			planModel.apply {
				driverPlanName = info.driverPlanName
				ordersLeft = if (info.ordersLeft == null) null else info.ordersLeft.toString()
				// the time left (getEndDate), not the raw end date field
				endDate = info.getEndDate()
			}
		} else {
			planModel.apply {
				driverPlanName = null
				ordersLeft = null
				endDate = null
			}
		}
		// The result is published in a new coroutine, so it can land after other updates made in
		// the same handler.
		scope.launch {
			planInfo.value = planModel
		}
	}

	private fun updateCarOptions(carOptions: WS_Car?) {
		// Each send replaces any value the channel is still holding, so collectors only ever see
		// the latest list.
		scope.launch {
			if (carOptions != null) {
				val optionList = carOptions.optionList
				carOptionsChannel.send(optionList)
			} else {
				val optionList = null
				carOptionsChannel.send(optionList)
			}
		}
	}

	/**
	 * Enabled only when the driver is on a stand, has activation info and has a recent location,
	 * and no active order has status 1, 2 or 3. For example, an active order with status 2
	 * disables the button.
	 */
	private fun updateShiftButton() {
		val shifted = driverData.hasStand()
		val hasPlan = driverData.activationInfo != null
		val hasLoc = locationMonitor.getRecentLocation() != null

		if (!shifted || !hasPlan || !hasLoc) {
			shiftButtonEnabled.value = false
			return
		}

		var canExit = true
		// Active orders are scanned only when countOrders(2) returns a non-zero value. If it
		// returns zero, the button is enabled without checking any statuses.
		if (driverData.lock.countOrders(2) != 0) {
			for (order in driverData.lock.activeOrders) {
				// заказ в статусе 1, 2 или 3 блокирует кнопку
				if (order.status == 1 ||
					order.status == 2 ||
					order.status == 3
				) {
					canExit = false
					break
				}
			}
		}

		if ((!canExit)) {
			shiftButtonEnabled.value = false
			return
		}

		shiftButtonEnabled.value = true
	}
}
