/*
 * Converts an OrderState into the order info sheet's display values: price text with its kind,
 * pickup time, payment kind and address items. The public extensions only delegate to private
 * builders, which read the order without changing it.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfosheet

import java.math.RoundingMode
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import ru.aldera.hivetaxidriverapp.address.OrderState
import ru.aldera.hivetaxidriverapp.ribs.offer.model.Address2
import ru.aldera.hivetaxidriverapp.ribs.offer.model.OfferPrice
import ru.aldera.hivetaxidriverapp.ribs.offer.model.PaymentType

fun OrderState.toPriceInfo(): OfferPrice? = buildPriceInfo(this)

fun OrderState.toOrderTime() = formatOrderTime(this)

fun OrderState.toPaymentType() = buildPaymentType(this)

fun OrderState.toAddresses() = buildAddresses(this)

private fun buildPriceInfo(order: OrderState) = order.clientCost?.let {
    // Rounds to two decimals and drops a zero fraction: 149.995 becomes "150.00", then "150",
    // while 150.5 stays "150.50".
    val cost = it.setScale(2, RoundingMode.HALF_UP).toString()
        .removeSuffix(",00")
        .removeSuffix(".00")
        .removeSuffix(".0")

    val type = when (order.costType) {
        "approximate" -> OfferPrice.PriceType.APPROXIMATE
        "minimum" -> OfferPrice.PriceType.MINIMUM
        "fixed" -> OfferPrice.PriceType.FIXED
        else -> OfferPrice.PriceType.NONE
    }

    OfferPrice(type, "$cost ₽")
}

private fun formatOrderTime(order: OrderState) =
    if (order.status == 7 || order.status == 1 && order.preorder)
        /**
         * Orders on today's date show hours and minutes only; other days add day and month, with
         * dots stripped from the month text.
         */
        if (LocalDate.now() == order.orderTime.toLocalDate())
            DateTimeFormat.forPattern("HH:mm").print(order.orderTime).replace(".", "")
        else
            DateTimeFormat.forPattern("ddMMM HH:mm").print(order.orderTime).replace(".", "")
    else null


private fun buildPaymentType(order: OrderState): PaymentType? = when {
    order.paymentType == "cash" -> PaymentType.CASH
    order.paymentType == "credit_card" -> PaymentType.CARD
    order.paymentType == "cashless" -> PaymentType.CONTRACTOR
    else -> null
}

private fun buildAddresses(order: OrderState) =
    order.addresses.map {
        // Only the first address gets the car option titles and the order comment.
        var carClasses: List<String>? = null
        if (order.addresses.indexOf(it) == 0)
            carClasses = order.carOptions.filterNotNull().map {
                it.title
            }
        Address2(
            it.address.takeIf(String::isNotBlank) ?: it.text?.takeIf(String::isNotBlank),
            it.details,
            if (order.addresses.indexOf(it) == 0) order.comment else null,
            carClasses
        )
    }
