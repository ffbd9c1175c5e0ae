/*
 * Gives the view the plan list, the shift-ended signal and the active-plan flag as flows, together
 * with the close and plan-click callbacks it calls.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel
import ru.aldera.hivetaxidriverapp.ribs.driverplans.model.DriverPlanModel

interface DriverPlansInteractorContract : RibViewModel {
	val plansFlow: Flow<List<DriverPlanModel>>
	val shiftEndedFlow: Flow<Any?>
	val hasActivePlanFlow: Flow<Boolean>
	fun onCloseRequested()
	fun onPlanClicked(driverPlanModel: DriverPlanModel)
}
