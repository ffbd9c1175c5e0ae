/*
 * Contract between the money screen's view and MoneyInteractor: screen state exposed as flows for
 * the view to collect, and the actions the view calls.
 */
package ru.aldera.hivetaxidriverapp.ribs.money

import java.math.BigDecimal

import kotlinx.coroutines.flow.Flow

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel
import ru.aldera.hivetaxidriverapp.ribs.money.filter.TransactionFilter
import ru.aldera.hivetaxidriverapp.ribs.money.filter.TransactionUiModel

interface MoneyPresenter : RibViewModel {

    val balance: Flow<BigDecimal?>
    val transactionsFlow: Flow<List<TransactionUiModel>>
    val selectedPositionState: Flow<Int?>
    val hasPaymentCredentialsState: Flow<Boolean?>
    /**
     * Carries no data; MoneyInteractor emits a plain Any here when order details fail to load.
     */
    val orderDetailsState: Flow<Any?>

    fun setFilterType(filterType: TransactionFilter)
    fun loadTransactionsReport()
    fun requestPaymentDetails(orderId: Long)
    fun openTransferScreen()
    fun openPaymentsScreen()
    fun onCloseClicked()
}
