/*
 * Drives the driver's money screen: on attach it registers on the event bus and requests the
 * balance, the payment credentials and a payments report, then turns the bus responses into flows
 * that the view collects. Reports are fetched one day at a time, walking back from the last 24
 * hours. Each response is appended to allTransactions and the shown list is rebuilt under the
 * current filter. Another day is then requested while fewer than MIN_TRANSACTIONS rows are shown
 * and the request limit allows. Tapping a buy order sends a details request, and its response
 * fills that row's addresses and selects its position.
 */
package ru.aldera.hivetaxidriverapp.ribs.money

import com.squareup.otto.Subscribe

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch
import org.joda.time.format.ISODateTimeFormat

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Order
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ReportDriverPayments
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAccountGetBalance
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentDetails
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentGetCredentials
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSReportPayments
import ru.aldera.hivetaxidriverapp.domain.bus.BusDriverBalanceChanged
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentCredentialsCome
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentDetailsCome
import ru.aldera.hivetaxidriverapp.domain.bus.BusReportPaymentCome
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.money.filter.TransactionFilter
import ru.aldera.hivetaxidriverapp.ribs.money.filter.TransactionUiModel
import ru.aldera.hivetaxidriverapp.util.TimeUtils

class MoneyInteractor(
    private val driverData: DriverState,
    private val bus: HiveBus
) : Interactor(),
    MoneyPresenter {
    private val router: MoneyRouter
        get() = getRouter()


    /**
     * 86,400,000 ms, the length of the window each report request covers.
     */
    private val DAY_IN_MS: Long = 24 * 60 * 60 * 1000L
    /**
     * Caps a chain of day requests at 28, so automatic loading reaches back about four weeks.
     */
    private val MAX_REQUEST_COUNT: Int = 28
    /**
     * Automatic loading continues until the filtered list holds at least this many rows.
     */
    private val MIN_TRANSACTIONS: Int = 15

    /**
     * Conflated, so only the latest list is kept; valueOrNull therefore serves as the list
     * currently shown.
     */
    private val transactionsChannel = ConflatedBroadcastChannel<ArrayList<TransactionUiModel>>()
    override val transactionsFlow: Flow<ArrayList<TransactionUiModel>> = transactionsChannel.asFlow()
    override val selectedPositionState = MutableStateFlow<Int?>(null)
    override val hasPaymentCredentialsState = MutableStateFlow<Boolean?>(null)
    override val balance = MutableStateFlow<BigDecimal?>(null)
    val filterTypeState = MutableStateFlow<TransactionFilter?>(TransactionFilter.ALL)
    /**
     * With no replay and one buffered slot that drops the oldest, tryEmit never suspends or fails,
     * and an emission made while no one collects is lost.
     */
    override val orderDetailsState = MutableSharedFlow<Any?>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Counts day requests in the current chain and is reset to 0 by the first call past the limit.
     */
    private var requestCount = 0
    /**
     * Start of the next one-day window; set on the first load and moved back one day per response.
     */
    private var dateRangeBegin: Date? = null
    /**
     * Order whose details are awaited; it is matched against row ids when the response arrives.
     */
    private var pendingOrderId: Long? = null
    /**
     * True from sending a report request until its response, so updateTransactionsLiveData never
     * starts a second request in parallel.
     */
    private var reportPending = false

    /**
     * Every loaded row, with days appended newest first; filtered lists hold these same objects.
     */
    private val allTransactions: ArrayList<TransactionUiModel> = arrayListOf()


    open override fun onAttach() {
        super.onAttach()

        // Registers before sending requests so that their responses reach the @Subscribe handlers.
        bus.register(this)
        WSAccountGetBalance.request()
        WSPaymentGetCredentials.request()
        loadTransactionsReport()
    }

    open override fun cancelScope() {
        // Unregisters first, so no bus event reaches the handlers once the scope is torn down.
        bus.unregister(this)
        super.cancelScope()
    }

    override fun setFilterType(filterType: TransactionFilter) {
        filterTypeState.value = filterType
        updateTransactionsLiveData()
    }

    override fun requestPaymentDetails(orderId: Long) {
        pendingOrderId = orderId
        WSPaymentDetails.request(orderId)
    }

    override fun openTransferScreen() {
        router.openTransfer()
    }

    override fun openPaymentsScreen() {
        router.openPayments()
    }

    override fun onCloseClicked() {
        router.onBackPressed()
    }

    @Subscribe
    fun onBalanceEvent(changed: BusDriverBalanceChanged?) {
        // The event payload is ignored; the balance is read from driverData and shown as 0 when
        // null.
        balance.value = driverData.balance ?: BigDecimal.valueOf(0L)
    }

    private fun updateTransactionsLiveData() {
        val filterType = filterTypeState.value ?: return
        // Reuses the list object last sent, clearing it in place instead of allocating a new one.
        val transactions = (transactionsChannel.valueOrNull ?: arrayListOf()).apply { clear() }
        when (filterType) {
            TransactionFilter.ALL -> transactions.addAll(allTransactions)
            // Signs come from toTransaction: rows formatted as "0" carry no sign, so they appear
            // only under ALL.
            TransactionFilter.REPLENISHMENTS -> {
                allTransactions.forEach {
                    if (it.money.startsWith("+")) {
                        transactions.add(it)
                    }
                }
            }
            TransactionFilter.WITHDRAWALS -> {
                allTransactions.forEach {
                    if (it.money.startsWith("-")) {
                        transactions.add(it)
                    }
                }
            }
        }
        // send is a suspend call, so it runs on the scope; the conflated channel does not make it
        // wait.
        scope.launch {
            transactionsChannel.send(transactions)
        }
        // Each report response ends here, so the chain of day requests stops once enough rows
        // are shown, the request limit is reached, or loadTransactionsReport sends nothing.
        if (!reportPending && transactions.size < MIN_TRANSACTIONS && requestCount < MAX_REQUEST_COUNT) {
            loadTransactionsReport()
        }
    }

    @Subscribe
    fun onBusReportPaymentCome(event: BusReportPaymentCome) {
        val paymentHistory = event.report
        reportPending = false
        // A null or empty day still moves the window back, so a day with no payments does not
        // stall the chain.
        if (paymentHistory != null && paymentHistory.size != 0) {
            for (dashboardPayment: WS_ReportDriverPayments in event.report) {
                val transaction: TransactionUiModel =
                    toTransaction(dashboardPayment)
                allTransactions.add(transaction)
            }
        }

        // For example, the first window runs from now-24h to now and the next from now-48h to
        // now-24h.
        dateRangeBegin!!.time -= DAY_IN_MS
        updateTransactionsLiveData()
    }

    private fun toTransaction(dashboardPayment: WS_ReportDriverPayments): TransactionUiModel {
        // Rounds to two places HALF_UP, then formats with locale grouping; for example, -12.345
        // becomes "-12.35" in an English locale, 150 becomes "+150", and 0.004 rounds to 0.00 and
        // stays "0" with no sign.
        var money: String = NumberFormat.getInstance(Locale.getDefault())
            .format(dashboardPayment.sum.setScale(2, RoundingMode.HALF_UP))?.removeSuffix(",00")
            ?.removeSuffix(".00")
            ?.removeSuffix(".0")
            ?.removeSuffix(".") ?: "0"
        if (!money.startsWith("-") && money != "0") {
            money = "+$money"
        }
        val date = TimeUtils.parseDateTime(dashboardPayment.dt)
        val dsFormatOut: String = TimeUtils.formatOrderDate(date)!!

        // A buy order gets an empty comment, which makes the adapter request details on tap and
        // build route text from them.
        val isBuyOrder: Boolean =
            dashboardPayment.acronym == "payment.driver_buy_order"

        val title: String = if (isBuyOrder) "" else dashboardPayment.name
        return TransactionUiModel(
            id = dashboardPayment.id,
            money = money,
            date = dsFormatOut,
            comment = title,
            addressFrom = null,
            addressTo = null,
            isBuyOrder = isBuyOrder,
            expanded = false
        )
    }

    @Subscribe
    fun onDetailsResponse(event: BusPaymentDetailsCome) {

        val orderDetails: WS_Order? = event.order
        if (orderDetails == null) {
            // A one-shot event: each failed load shows the error once
            orderDetailsState.tryEmit(Any())
            pendingOrderId = null

            return
        }

        val route = orderDetails.route.route

        // The first place is the pickup; the destination is the last place only if the route has
        // more than one, otherwise null, which the adapter shows as the by_city string.
        val addressFrom: String = route[0].getString(true)
        val lastPlace = route.lastIndex
        val addressTo: String? =
            if (route.size > 1) route[lastPlace].getString(true) else null

        // The index counts positions in the list shown, under the active filter.
        var i = 0
        // The rows are the same objects held by allTransactions and the adapter, so the fields set
        // here change what the next bind shows; StateFlow drops an equal value, so selecting the
        // same index twice emits once.
        for (transaction in transactionsChannel.valueOrNull ?: allTransactions) {
            if (pendingOrderId != null && pendingOrderId == transaction.id) {
                transaction.addressFrom = addressFrom
                transaction.addressTo = addressTo
                transaction.expanded = true
                selectedPositionState.value = i
                break
            }
            i++
        }

        // Cleared whether or not a row matched.
        pendingOrderId = null

    }

    @Subscribe
    fun onPaymentCredentialsEvent(event: BusPaymentCredentialsCome) {

        // True only when credentials exist with non-empty values; the state stays null until the
        // first event arrives.
        hasPaymentCredentialsState.value =
            event.payments !== null && event.payments.values != null && event.payments.values.size != 0

    }


    override fun loadTransactionsReport() {
        // Increments first, so the call past the limit resets the counter and sends nothing, and
        // the next call starts a fresh chain of 28 from wherever the window stopped.
        requestCount++
        if (requestCount > MAX_REQUEST_COUNT) {
            requestCount = 0
            return
        }
        // On the first call, the window covers the 24 hours before now.
        if (dateRangeBegin == null) {
            dateRangeBegin = Date().apply {
                time = TimeUtils.currentTimeMillis - DAY_IN_MS
            }
        }
        val dateRangeEnd = Date().apply {
            time = dateRangeBegin!!.time + DAY_IN_MS
        }
        // Formats in the app time zone with an offset such as +03:00, or Z for UTC.
        val format = ISODateTimeFormat.dateTimeNoMillis().withZone(TimeUtils.zone)
        val dateFrom = format.print(dateRangeBegin!!.time)
        val dateTo = format.print(dateRangeEnd.time)
        reportPending = true
        WSReportPayments.request(dateFrom, dateTo)
    }

}
