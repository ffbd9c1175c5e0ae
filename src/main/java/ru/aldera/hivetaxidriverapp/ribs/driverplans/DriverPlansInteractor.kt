/*
 * Keeps the driver-plan screen in step with plan events from the socket bus. On attach it
 * registers with the bus and requests the plan list. Each bus handler republishes the list, the
 * active-plan flag or the shift-ended signal through conflated channels read as flows.
 * driverData.activationInfo decides which plan is current and which one leads the list. togglePlan
 * sets activationPending and, when switching plans, stores pendingPlanId, so that the deactivation
 * event triggers the new activation and the activation event closes the screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans

import com.squareup.otto.Subscribe
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch
import org.joda.time.Period
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_DriverPlanInfo
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSDriverPlansActivate
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSDriverPlansDeactivate
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSDriverPlansList
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSShiftEnd
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansActivated
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansDeactivated
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverPlansList
import ru.aldera.hivetaxidriverapp.domain.bus.BusShiftEnded
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.driverplans.model.DriverPlanModel
import ru.aldera.hivetaxidriverapp.util.Converters

class DriverPlansInteractor(
    private val driverData: DriverState,
    private val bus: HiveBus
) : Interactor(), DriverPlansInteractorContract {

	enum class PlanAction {
		CHOOSE_OTHER, CLOSE, OPEN
	}

	/**
	 * Conflated, so collectors see only the latest list, and the handlers can take the last list
	 * through valueOrNull, change it and send it again.
	 */
	private val plansChannel = ConflatedBroadcastChannel<List<DriverPlanModel>>()
	override val plansFlow = plansChannel.asFlow()
	private val shiftEndedChannel = ConflatedBroadcastChannel<Any>()
	override val shiftEndedFlow = shiftEndedChannel.asFlow()
	/**
	 * Plan to activate once the current one is reported deactivated. It is used and cleared in
	 * onBusDriverPlansDeactivated.
	 */
	private var pendingPlanId: String? = null
	private var activationPending = false
	/**
	 * Starts from whether an activation exists when the interactor is created.
	 */
	private val hasActivePlanChannel = ConflatedBroadcastChannel(driverData.activationInfo != null)
	override val hasActivePlanFlow = hasActivePlanChannel.asFlow()

	/**
	 * Orders plans by name, ignoring case.
	 */
	private val titleComparator = Comparator<DriverPlanModel> { m1, m2 ->
		m1.name.lowercase().compareTo(m2.name.lowercase())
	}

	private fun WS_DriverPlanInfo.toPlanModel(): DriverPlanModel {
		val activationInfo = driverData.activationInfo
		// isCurrent uses activationInfo as it is at call time. timeBoundary is an ISO period and
		// only its hours field is kept, so PT2H30M gives 2.
		return DriverPlanModel(
			id,
			name,
			description,
			Converters.setCentsRound(cost).toString(),
			activationInfo != null && activationInfo.driverPlanId == id,
			if (timeBoundary != null) Period.parse(timeBoundary).hours else 0,
			// -1 when the plan has no order count boundary
			orderCountBoundary ?: -1
		)
	}

	override fun onAttach() {
		super.onAttach()
		bus.register(this)
		// Registering first means the list reply reaches onBusUpdateDriverPlansList.
		WSDriverPlansList.request()
	}

	override fun cancelScope() {
		bus.unregister(this)
		super.cancelScope()
	}

	fun togglePlan(planId: String?) {
		activationPending = true
		val info = driverData.activationInfo
		when {
			// deactivate plan
			(info != null && planId == null) -> {
				WSDriverPlansDeactivate.request(info.activationId)
			}
			// deactivate plan and after that activate new plan
			info != null && info.activationId != null -> {
				// Reached only when activationId is set. With an activation but a null
				// activationId and a non-null planId, the else branch activates directly.
				pendingPlanId = planId
				WSDriverPlansDeactivate.request(info.activationId)
			}
			// activate new plan
			else -> {
				WSDriverPlansActivate.request(planId)
			}
		}
	}

	override fun onCloseRequested() {
		// finish the shift if plan isn't clicked and driver just closes driver plan screen
		if (driverData.activationInfo == null) {
			WSShiftEnd.request()
		}
		getRouter<DriverPlansRouter>().onBackPressed()
	}

	@Subscribe
	fun onBusDriverPlansDeactivated(event: BusDriverPlansDeactivated?) {
		// A queued plan makes this deactivation the first half of a switch. The new plan is
		// requested and the handler returns, leaving the flag and the list unchanged until the
		// activation event.
		pendingPlanId?.let {
			WSDriverPlansActivate.request(it)
			pendingPlanId = null
			return
		}
		activationPending = false
		scope.launch {
			hasActivePlanChannel.send(false)
		}

		plansChannel.valueOrNull?.let { models ->
			models.forEach {
				// The models are changed in place and the same list is sent again.
				it.isCurrent = false
			}
			scope.launch {
				plansChannel.send(models)
			}
		}
	}

	@Subscribe
	fun onBusDriverPlansActivated(event: BusDriverPlansActivated) {
		scope.launch {
			hasActivePlanChannel.send(true)
		}
		plansChannel.valueOrNull?.let { models ->
			val activeId = event.ws_activationInfo.driverPlanId
			// Clears the old current plan and marks the one matching the event. If no model
			// matches, no plan stays current.
			models.forEach {
				if (it.isCurrent) {
					it.isCurrent = false
				}
				if (it.id == activeId) {
					it.isCurrent = true
				}
			}
			scope.launch {
				plansChannel.send(models)
			}
			// This check sits inside the let, so if no list has been published yet the flag stays
			// set and the screen stays open.
			if (activationPending) {
				activationPending = false
				getRouter<DriverPlansRouter>().onBackPressed()
			}
		}
	}

	@Subscribe
	fun onBusShiftEnded(event: BusShiftEnded) {
		scope.launch {
			shiftEndedChannel.send(event)
		}
	}

	@Subscribe
	fun onBusUpdateDriverPlansList(event: BusDriverPlansList) {
		val models = ArrayList<DriverPlanModel>()

		event.result.forEach {
			models.add(it.toPlanModel())
		}
		val activationInfo = driverData.activationInfo

		if (models.size > 1) {
			models.sortWith(titleComparator)
		}

		activationInfo?.let { activationInfo ->
			var verified = false
			val activeDriverPlanId = activationInfo.driverPlanId

			// move the active plan to the top of the list
			for (model in models) {
				// The loop breaks straight after the removal, so iteration never continues over
				// the changed list.
				if (model.id == activeDriverPlanId) {
					models.remove(model)
					if (models.size > 1) {
						models.sortWith(titleComparator)
					}
					models.add(0, model)
					verified = true
					break
				}
			}

			// An active plan missing from the received list is added at the top from the
			// activation info when isEnabledAddList allows. Missing fields become "-" or "0", and
			// -1 means no order boundary.
			if (!verified && activationInfo.isEnabledAddList()) {
				val currentInfo = driverData.activationInfo
				models.add(
					0,
					DriverPlanModel(
						activeDriverPlanId,
						activationInfo.driverPlanName ?: "-",
						activationInfo.driverPlanDescription ?: "-",
						activationInfo.driverPlanCost?.toString() ?: "0",
						currentInfo != null && currentInfo.driverPlanId == activeDriverPlanId,
						activationInfo.driverPlanTimeBoundary?.let { period ->
							Period.parse(period).hours
						} ?: 0,
						activationInfo.driverPlanOrderCountBoundary ?: -1
					)
				)
			}
		}
		// Publishes even an empty list.
		scope.launch {
			plansChannel.send(models)
		}
	}

	override fun onPlanClicked(driverPlanModel: DriverPlanModel) {
		val activationInfo = driverData.activationInfo
		getRouter<DriverPlansRouter>().showConfirmationDialog(
			when {
				activationInfo == null -> PlanAction.OPEN
				activationInfo.driverPlanId == driverPlanModel.id -> PlanAction.CLOSE
				else -> PlanAction.CHOOSE_OTHER
			},
			activationInfo?.driverPlanName, driverPlanModel.name,
			driverPlanModel.id
		)
	}
}
