/*
 * A preformatted price string together with the kind of price.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer.model

class OfferPrice internal constructor(
    val type: PriceType,
    val cost: String,
) {

    enum class PriceType {
        FIXED, MINIMUM, APPROXIMATE, NONE
    }
}
