/*
 * Contract between the offer screen and its logic. It has three commands (accept, decline, request
 * route) and a few fixed settings. The many flows carry optional values that the view collects and
 * redraws as they change.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel
import ru.aldera.hivetaxidriverapp.ribs.offer.model.Address2
import ru.aldera.hivetaxidriverapp.ribs.offer.model.Countdown
import ru.aldera.hivetaxidriverapp.ribs.offer.model.OfferPrice
import ru.aldera.hivetaxidriverapp.ribs.offer.model.PaymentType
import ru.aldera.hivetaxidriverapp.ribs.offer.model.Route

interface OfferRibView: RibViewModel {

    fun acceptOffer()

    fun declineOffer()

    fun requestRoute()

    val isAutoOffer: Boolean

    val refreshSignal: kotlinx.coroutines.flow.Flow<Any?>

    val cashless: kotlinx.coroutines.flow.Flow<Boolean>

    val mapName: String

    /**
     * tilesUrl may be null, while mapName is always a non-null string.
     */
    val tilesUrl: String?

    val tariffName: kotlinx.coroutines.flow.Flow<String?>

    val pickupDistance: kotlinx.coroutines.flow.Flow<String?>

    val routePoints: kotlinx.coroutines.flow.Flow<List<Address2>?>

    val routeDistance: kotlinx.coroutines.flow.Flow<String?>

    val price: kotlinx.coroutines.flow.Flow<OfferPrice?>

    val acceptCost: kotlinx.coroutines.flow.Flow<String?>

    val bonuses: kotlinx.coroutines.flow.Flow<String?>

    val paymentType: kotlinx.coroutines.flow.Flow<PaymentType?>

    val offerDetails: kotlinx.coroutines.flow.Flow<Route?>

    /**
     * Unlike the flows, the countdown is pulled on demand and may be null.
     */
    fun currentCountdown(): Countdown?
}
