/*
 * Contract between the order-finish view and OrderFinishInteractor, which implements it. The view
 * reads the ride data, collects the progress and corrected-cost flows, and asks for cost editing
 * through the single action.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish

import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishBuilder.OrderFinishComponent
import ru.aldera.hivetaxidriverapp.taximeter.tariff.CalcResult

interface OrderFinishPresenter: RibViewModel {

    val orderId: Long
    val ride: CalcResult
    val previousRide: CalcResult?
    val component: OrderFinishComponent

    val progressFlow: Flow<Float?>
    val correctedCostFlow: Flow<BigDecimal?>

    fun openEditCost(currentCost: String, startCost: String, readOnly: Boolean)
}
