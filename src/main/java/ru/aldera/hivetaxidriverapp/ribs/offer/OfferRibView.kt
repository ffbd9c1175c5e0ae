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
    fun eventsFlow(): kotlinx.coroutines.flow.Flow<Any?>

    fun loadingFlow(): kotlinx.coroutines.flow.Flow<Boolean>

    fun getTitle(): String

    fun getComment(): String?

    fun subtitleFlow(): kotlinx.coroutines.flow.Flow<String>

    fun costTextFlow(): kotlinx.coroutines.flow.Flow<String>

    fun addressesFlow(): kotlinx.coroutines.flow.Flow<List<Address2>>

    fun commentFlow(): kotlinx.coroutines.flow.Flow<String>

    fun priceFlow(): kotlinx.coroutines.flow.Flow<OfferPrice?>

    fun etaFlow(): kotlinx.coroutines.flow.Flow<String>

    fun durationFlow(): kotlinx.coroutines.flow.Flow<String?>

    fun paymentTypeFlow(): kotlinx.coroutines.flow.Flow<PaymentType?>

    fun routeFlow(): kotlinx.coroutines.flow.Flow<Route?>

    fun getCountdown(): Countdown?
}
