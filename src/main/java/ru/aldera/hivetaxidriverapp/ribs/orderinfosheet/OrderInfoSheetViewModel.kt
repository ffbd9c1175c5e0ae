package ru.aldera.hivetaxidriverapp.ribs.orderinfosheet

import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel
import ru.aldera.hivetaxidriverapp.ribs.offer.model.Address2
import ru.aldera.hivetaxidriverapp.ribs.offer.model.OfferPrice
import ru.aldera.hivetaxidriverapp.ribs.offer.model.PaymentType
import ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.buttons.SheetAction

/**
 * Describes what the order info sheet view reads and reports back. It offers flows for the price,
 * pickup and route distance texts, tariff, time, payment kind, addresses, bonus cost, accept cost,
 * a not-cash flag and the action button's state. It also has callbacks the view calls for route
 * clicks, action clicks and dismissal.
 */
interface OrderInfoSheetViewModel : RibViewModel {

    fun observePrice(): Flow<OfferPrice>

    fun observePickupDistance(): Flow<String>

    fun observeTariff(): Flow<String>

    val time: Flow<String>

    fun observePaymentType(): Flow<PaymentType>

    fun observeAddresses(): Flow<List<Address2>>

    fun observeBonusCost(): Flow<BigDecimal>

    fun observeRouteDistance(): Flow<String>

    fun observeAction(): Flow<SheetAction>

    fun observeAcceptCost(): Flow<String>

    fun onRouteClicked()

    fun onActionClicked()

    fun onDismiss()

    fun observeNotCash(): Flow<Boolean>
}
