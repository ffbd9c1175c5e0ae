/*
 * Defines what the hive view and router may ask of the interactor: the order id, a clock ticker,
 * map tile settings, an event stream, and actions that lead to navigation.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeterhive

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel
import ru.aldera.hivetaxidriverapp.taximeter.tariff.CalcResult

interface TaximeterHiveInteractor : RibViewModel{
    val component: TaximeterHiveBuilder.TaximeterHiveComponent
    val tickerFlow: Flow<Long>
    val orderId: Long

    val tilesUrl: String?
    val mapName: String

    /**
     * Emits a fresh Any each time address validation succeeds; the value carries no data.
     */
    val events: Flow<Any?>

    fun onDeclineOrder()
    fun onValidateAddress(orderId: Long, replaceMode: Boolean)
    fun showOrderFinish(orderId: Long, theRide: CalcResult, ride: CalcResult?)
    fun onOrdersRequested()
    fun onOrderDetails()
    fun showLateArrival()
    fun onFinishValidationFailed()
    fun onBackToTaximeter()
}
