/*
 * Declares what the taximeter view reads from its interactor (the order id, a signal flow and a
 * time ticker) and the events it reports back, each of which the interactor turns into routing.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeter

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel
import ru.aldera.hivetaxidriverapp.taximeter.tariff.CalcResult

interface TaximeterPresenter : RibViewModel {
	val orderId : Long
	val stateFlow: Flow<Any?>
	val tickerFlow: Flow<Long>

	fun onOrderWork(orderId: Long)
	fun onOrderFinish(orderId: Long, theRide: CalcResult, estimate: CalcResult?)
	fun onCheckAddress(orderId: Long, replaceBlocks: Boolean)
	fun onCallsRequested()
	fun onTaximeterMenuClicked()
	fun onFinishOrderValidation()
	fun onIdleNotAvailable(freeTime: Long)
	fun onIdleDialogDismissed()
	fun routeToOrderState()
	fun onDetachFromTaximeter()
}
