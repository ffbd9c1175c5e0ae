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

    fun closeOffer()

    fun declineOffer()

    fun requestRoute()

    val isExpired: Boolean

    /**
     * Events are untyped, so collectors must check each value's type.
     */
    val refreshSignal: kotlinx.coroutines.flow.Flow<Any?>

    val cashless: kotlinx.coroutines.flow.Flow<Boolean>

    val mapName: String

    val tilesUrl: String?

    val tariffName: kotlinx.coroutines.flow.Flow<String?>

    val pickupAddress: kotlinx.coroutines.flow.Flow<String?>

    val routePoints: kotlinx.coroutines.flow.Flow<List<Address2>?>

    val destinationAddress: kotlinx.coroutines.flow.Flow<String?>

    val routeStatus: kotlinx.coroutines.flow.Flow<OfferPrice?>

    val distanceText: kotlinx.coroutines.flow.Flow<String?>

    val priceText: kotlinx.coroutines.flow.Flow<String?>

    val routeSummary: kotlinx.coroutines.flow.Flow<PaymentType?>

    val offerDetails: kotlinx.coroutines.flow.Flow<Route?>

    fun currentCountdown(): Countdown?
}
