/*
 * Turns an OrderState into the values the offer screen shows: a formatted price with its kind, a
 * payment type and a list of route stops. Each internal map function simply calls a private
 * parser. Each parser reads the state on its own, so the functions can be called in any order.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer

import java.math.RoundingMode


import ru.aldera.hivetaxidriverapp.address.OrderState
import ru.aldera.hivetaxidriverapp.ribs.offer.model.Address2
import ru.aldera.hivetaxidriverapp.ribs.offer.model.OfferPrice
import ru.aldera.hivetaxidriverapp.ribs.offer.model.PaymentType

internal fun mapPrice(orderState: OrderState): OfferPrice? = parsePrice(orderState)

internal fun mapPaymentType(orderState: OrderState): PaymentType? = parsePaymentType(orderState)

internal fun mapAddresses(orderState: OrderState): List<Address2> = parseAddresses(orderState)

/**
 * Returns null when clientCost is null. Otherwise the amount is rounded half-up to two decimals,
 * so 149.999 becomes 150.00, loses its zero fraction and ends up as "150 ₽".
 */
private fun parsePrice(orderState: OrderState): OfferPrice? {
    return orderState.clientCost?.let {
        // Drop a zero fractional part from the formatted amount
        val price = it.setScale(2, RoundingMode.HALF_UP).toString()
            .removeSuffix(",00")
            .removeSuffix(".00")
            .removeSuffix(".0")
        // Any costType other than the three known strings, including null, falls back to NONE
        // instead of failing.
        val priceType: OfferPrice.PriceType = when (orderState.costType) {
            "fixed" -> OfferPrice.PriceType.FIXED
            "minimum" -> OfferPrice.PriceType.MINIMUM
            "approximate" -> OfferPrice.PriceType.APPROXIMATE
            else -> OfferPrice.PriceType.NONE
        }
        // This return leaves parsePrice itself from inside the let block, so the built price is
        // the function's result.
        return OfferPrice(priceType, "$price ₽")
    }
}

/**
 * An unknown or null payment type string yields null, not a default type.
 */
private fun parsePaymentType(orderState: OrderState): PaymentType? {
    return when (orderState.paymentType) {
        "credit_card" -> PaymentType.CARD
        "cash" -> PaymentType.CASH
        "cashless" -> PaymentType.CONTRACTOR
        else -> null
    }
}

private fun parseAddresses(orderState: OrderState): List<Address2> {
    val addresses = orderState.addresses
    return addresses.map {  orderAddress ->
        val index = addresses.indexOf(orderAddress)
        // Only the first address carries the car options and the order comment
        val options = when (index) {
            0 ->  orderState.carOptions.filterNotNull().map { it.title }
            else -> null
        }

        return@map Address2(
            when {
                // The shown line prefers address. When address is null or blank the free text is
                // used, and when both are blank the result is null, which the adapter shows as a
                // default label.
                orderAddress.address.isNullOrBlank() -> orderAddress.text
                    .takeUnless { it.isNullOrBlank() }
                else -> orderAddress.address
            },
            orderAddress.details,
            when (addresses.indexOf(orderAddress)) {
            0 ->  orderState.comment
            else -> null
        },
            options)
    }
}
