package ru.aldera.hivetaxidriverapp.ribs.orderinfosheet

import java.math.BigDecimal
import kotlinx.coroutines.m2.b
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

    fun observePrice(): b<OfferPrice>

    fun observeTitle(): b<String>

    fun observeSubtitle(): b<String>

    val time: b<String>

    fun observePaymentType(): b<PaymentType>

    fun observeAddresses(): b<List<Address2>>

    fun observeAmount(): b<BigDecimal>

    fun observeComment(): b<String>

    fun observeAction(): b<SheetAction>

    fun observeButtonText(): b<String>

    fun onAcceptClicked()

    fun hideSheet()

    fun onDismiss()

    fun observeLoading(): b<Boolean>
}
