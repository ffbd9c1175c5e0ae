package ru.aldera.hivetaxidriverapp.ribs.orderinfosheet

import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel
import ru.aldera.hivetaxidriverapp.ribs.offer.model.Address2
import ru.aldera.hivetaxidriverapp.ribs.offer.model.OfferPrice
import ru.aldera.hivetaxidriverapp.ribs.offer.model.PaymentType
import ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.buttons.SheetAction

/**
 * Contract between the order info sheet and its view: observe methods expose streams the view
 * renders, the rest carry user actions back.
 */
interface OrderInfoSheetViewModel : RibViewModel {

    fun observePrice(): Flow<OfferPrice>

    fun observeTitle(): Flow<String>

    fun observeSubtitle(): Flow<String>

    val time: Flow<String>

    fun observePaymentType(): Flow<PaymentType>

    fun observeAddresses(): Flow<List<Address2>>

    fun observeAmount(): Flow<BigDecimal>

    fun observeComment(): Flow<String>

    fun observeAction(): Flow<SheetAction>

    fun observeButtonText(): Flow<String>

    fun onAcceptClicked()

    fun hideSheet()

    fun onDismiss()

    fun observeLoading(): Flow<Boolean>
}
