package ru.aldera.hivetaxidriverapp.ribs.offer

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel
import ru.aldera.hivetaxidriverapp.ribs.offer.model.Address2
import ru.aldera.hivetaxidriverapp.ribs.offer.model.Countdown
import ru.aldera.hivetaxidriverapp.ribs.offer.model.OfferPrice
import ru.aldera.hivetaxidriverapp.ribs.offer.model.PaymentType
import ru.aldera.hivetaxidriverapp.ribs.offer.model.Route

/**
 * Contract between the offer screen and its model: one-shot actions, snapshot getters, and flows
 * the screen collects.
 */
interface OfferRibView: RibViewModel {

    fun acceptOffer()

    fun rejectOffer()

    fun closeOffer()

    fun isExpired(): Boolean

    /**
     * Events are untyped, so collectors must check each value's type.
     */
    fun eventsFlow(): kotlinx.coroutines.m2.b<Any?>

    fun loadingFlow(): kotlinx.coroutines.m2.b<Boolean>

    fun getTitle(): String

    fun getComment(): String?

    fun subtitleFlow(): kotlinx.coroutines.m2.b<String>

    fun costTextFlow(): kotlinx.coroutines.m2.b<String>

    fun addressesFlow(): kotlinx.coroutines.m2.b<List<Address2>>

    fun commentFlow(): kotlinx.coroutines.m2.b<String>

    fun priceFlow(): kotlinx.coroutines.m2.b<OfferPrice?>

    fun etaFlow(): kotlinx.coroutines.m2.b<String>

    fun durationFlow(): kotlinx.coroutines.m2.b<String?>

    fun paymentTypeFlow(): kotlinx.coroutines.m2.b<PaymentType?>

    fun routeFlow(): kotlinx.coroutines.m2.b<Route?>

    fun getCountdown(): Countdown?
}
