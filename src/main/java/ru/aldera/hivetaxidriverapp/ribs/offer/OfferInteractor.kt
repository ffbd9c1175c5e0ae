/*
 * Runs an order offer screen: onAttach looks up the order by orderId, copies its offerId (which
 * makes it an automatic offer when non-empty), fills the view's state flows, starts the sounds and
 * schedules closing just before the offer lifetime ends. Accept and decline send different socket
 * requests for automatic and regular offers, and the bus handlers close the screen through
 * routeRouterToCurrentScreen. requestRoute sends the driver's position plus the order points, and
 * onBusResultWSAddressGetRoute turns the returned route parts into offerDetails. Bus registration
 * starts in onAttach and ends in cancelScope, and offerId-dependent calls only give the right mode
 * after onAttach.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer

import com.google.android.gms.maps.model.LatLng
import com.squareup.otto.Subscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper
import ru.aldera.hivetaxidriverapp.data.network.socket.models.GpsPosition
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressGetRoute
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderDecline
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderOfferAccept
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderOfferDecline
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderTryTake
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderDecline
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOfferAccepted
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOfferDecline
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOfferError
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderOfferExpired
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderTryTake
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultWSAddressGetRoute
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.address.AppPreferences
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.offer.model.Address2
import ru.aldera.hivetaxidriverapp.ribs.offer.model.Countdown
import ru.aldera.hivetaxidriverapp.ribs.offer.model.OfferPrice
import ru.aldera.hivetaxidriverapp.ribs.offer.model.PaymentType
import ru.aldera.hivetaxidriverapp.ribs.offer.model.Route
import ru.aldera.hivetaxidriverapp.util.TimeUtils
import ru.aldera.hivetaxidriverapp.util.SoundPlayer
import kotlin.math.roundToInt

class OfferInteractor internal constructor(
    private val orderId: Long,
    private val driverData: DriverState,
    private val settingsDriver: AppPreferences,
    private val centralLoginHelper: CentralLoginHelper,
    private val soundPlayer: SoundPlayer,
    private val bus: HiveBus,
    private val locationMonitor: LocationMonitor
) : Interactor(), OfferRibView {

    override val refreshSignal = MutableStateFlow<Any?>(null)

    override val pickupDistance = MutableStateFlow<String?>(null)
    override val routeDistance = MutableStateFlow<String?>(null)
    override val paymentType = MutableStateFlow<PaymentType?>(null)
    override val routePoints = MutableStateFlow<List<Address2>?>(null)
    override val price = MutableStateFlow<OfferPrice?>(null)

    override val bonuses = MutableStateFlow<String?>(null)
    override val cashless = MutableStateFlow(false)
    override val acceptCost = MutableStateFlow<String?>(null)
    override val tariffName = MutableStateFlow<String?>(null)

    /**
     * Replaced in onAttach by 60% of the offer lifetime, using integer division: 30000 ms gives
     * 30000 / 100 * 60 = 18000 ms. It sets when the second automatic-offer sound plays.
     */
    private var offerTimeoutMs = 5000L
    /**
     * Set in requestRoute when the driver's position was sent as the first point and never reset;
     * the route result handler uses it to split off the first route part.
     */
    private var ownLocationAdded: Boolean = false

    override val offerDetails = MutableStateFlow<Route?>(null)
    private var offerId: String? = null

    /**
     * Always closes the offer; when the order still exists with status 7 or 1 it also opens the
     * orders list, passing the order's fromQueue flag.
     */
    private fun routeRouterToCurrentScreen() {
        val order = driverData.lock.findOrderById(orderId)
        if (order != null && arrayOf<Int>(7, 1).contains(order.status)) {
            offerRouter.closeOffer()
            offerRouter.showOrdersList(order.fromQueue)
        } else
            offerRouter.closeOffer()
    }

    private val offerRouter: OfferRouter
        get() = getRouter<OfferRouter>()

    /**
     * Only true once onAttach has stored a non-empty offerId; before that it is always false.
     */
    override val isAutoOffer: Boolean
        get() = !offerId.isNullOrEmpty()

    /**
     * Only the exact value "OSM" picks the OSM tiles; any other map setting gets the 2GIS tiles
     * URL.
     */
    override val tilesUrl: String?
        get() = if (settingsDriver.selectedMap == "OSM") centralLoginHelper.osmTilesUrl else centralLoginHelper.get2GisTilesUrl()

    override val mapName: String
        get() = settingsDriver.selectedMap

    /**
     * Only sends a request; the screen closes later, when an accepted, try-take or error event
     * reaches the handlers below.
     */
    override fun acceptOffer() {
        val order = driverData.lock.findOrderById(orderId)
        when {
            order == null -> routeRouterToCurrentScreen()
            isAutoOffer -> WSOrderOfferAccept.request(offerId)
            else -> WSOrderTryTake.request(orderId)
        }
    }

    /**
     * A regular order asks for confirmation first, and the decline request is sent only from that
     * dialog's callback.
     */
    override fun declineOffer() {
        if (driverData.lock.findOrderById(orderId) == null) {
            routeRouterToCurrentScreen()
            return
        }
        if (isAutoOffer)
            WSOrderOfferDecline.request(offerId)
        else
            offerRouter.showDeclineConfirmation { WSOrderDecline.request(orderId) }
    }

    // Remaining share of the offer lifetime in percent and the remaining time
    override fun currentCountdown(): Countdown? {
        // With total 30000 ms and 7500 ms elapsed, 7500 * 100 / 30000 = 25, so 75 percent and
        // 22500 ms are left.
        val order = driverData.lock.findOrderById(orderId) ?: return null
        val elapsed = TimeUtils.currentTimeMillis - if (isAutoOffer) order.offerReceivedAt else order.receivedAt
        // A receive time later than the current clock gives no countdown rather than a value above
        // 100 percent.
        if (elapsed < 0L) return null
        val total = if (isAutoOffer) order.offerTtlMillis else order.waitTimeMillis
        val percentLeft = 100 - (elapsed * 100.0f / total).roundToInt()
        return Countdown(percentLeft, total - elapsed)
    }

    override fun onAttach() {
        super.onAttach()

        // Paired with the unregister call in cancelScope, so the handlers only fire while the
        // screen is attached.
        bus.register(this)

        val order = driverData.lock.findOrderById(orderId)
        if (order == null)
            routeRouterToCurrentScreen()
        else {
            // Must be stored before the lines below, since isAutoOffer and every timeout choice read
            // offerId.
            offerId = order.offerId
            val timeoutMs = if (isAutoOffer) order.offerTtlMillis else order.waitTimeMillis
            // offerId was just set, so isAutoOffer now picks between the offer lifetime and the
            // regular wait time.
            offerTimeoutMs = (timeoutMs / 100) * 60

            scope.launch(Dispatchers.Main) {
                // Closes 200 ms before the lifetime ends; a 30000 ms lifetime closes after 29800
                // ms.
                delay(timeoutMs - 200)
                routeRouterToCurrentScreen()
            }

            // The flows are filled once from this snapshot of the order and are not updated if the
            // order changes later.
            scope.launch {
                pickupDistance.value = order.distanceKmText
                routeDistance.value = order.distanceText
                paymentType.value = mapPaymentType(order)
                routePoints.value = mapAddresses(order)
                cashless.value = order.isNotCash
                price.value = mapPrice(order)
                // ".00" is removed before ".0", so "150.00" becomes "150" instead of "150.0", and
                // "150.0" also becomes "150".
                bonuses.value = order.payWithBonuses?.toString()?.removeSuffix(".00")?.removeSuffix(".0")
                tariffName.value = order.tariff?.shortName
                // Without a cost the flow stays null instead of showing a bare currency sign.
                acceptCost.value = if (order.cost != null) "${order.cost} \u20bd" else null
            }

            scope.launch {
                // A regular order plays one sound with the flag set; an automatic offer plays one
                // sound, waits 60% of its lifetime and plays another.
                if (!isAutoOffer) {
                    soundPlayer.playSoundById(1, true)
                } else {
                    soundPlayer.playSoundById(2, false)
                    delay(offerTimeoutMs)
                    soundPlayer.playSoundById(3, false)
                }
            }

            scope.launch {
                delay(1000L)
                // Each new Any() differs from the previous value, so the StateFlow emits even
                // though the signal carries no data.
                refreshSignal.value = Any()
            }
        }
    }

    override fun cancelScope() {
        bus.unregister(this)
        // Stops the sounds only for regular orders, matching the sound started with the flag set
        // in onAttach.
        if (!isAutoOffer) {
            soundPlayer.stopAll()
        }
        super.cancelScope()
    }

    override fun requestRoute() {
        val order = driverData.lock.findOrderById(orderId)
        if (order == null) {
            routeRouterToCurrentScreen()
            return
        }
        // Only a finished result stops new requests, so calls made before the first result arrives
        // each send another request.
        if (offerDetails.value != null) return

        val points = ArrayList<GpsPosition>()
        val location = locationMonitor.getRecentLatLng()
        if (location != null) {
            // The position goes first in the list, so the first route part in the result leads
            // from the driver to the client.
            ownLocationAdded = true
            points.add(GpsPosition(location.latitude, location.longitude))
        }
        for (place in order.addresses) {
            val latLng = place.latLng
            // Addresses without coordinates are skipped and add no route part.
            if (latLng != null) {
                points.add(GpsPosition(latLng.latitude, latLng.longitude))
            }
        }
        WSAddressGetRoute.request(points)
    }

    @Subscribe
    fun onBusOrderDecline(event: BusOrderDecline) {
        routeRouterToCurrentScreen()
    }

    @Subscribe
    fun onBusOrderOfferAccepted(event: BusOrderOfferAccepted) {
        routeRouterToCurrentScreen()
    }

    @Subscribe
    fun onBusOrderOfferDecline(event: BusOrderOfferDecline) {
        routeRouterToCurrentScreen()
    }

    @Subscribe
    fun onBusOrderOfferError(event: BusOrderOfferError) {
        // Shows the error before closing, for any offer error event.
        offerRouter.showAutoOfferError()
        routeRouterToCurrentScreen()
    }

    @Subscribe
    fun onBusOrderOfferExpired(event: BusOrderOfferExpired) {
        // Unlike the other handlers, this one ignores expiry events for other offers.
        if (offerId == event.offerId) {
            routeRouterToCurrentScreen()
        }
    }

    @Subscribe
    fun onBusOrderTryTake(event: BusOrderTryTake) {
        routeRouterToCurrentScreen()
    }

    @Subscribe
    fun onBusResultWSAddressGetRoute(event: BusResultWSAddressGetRoute) {
        val order = driverData.lock.findOrderById(orderId)
        if (order == null) {
            routeRouterToCurrentScreen()
            return
        }
        val result = event.result
        // A null or empty result leaves offerDetails null, so requestRoute can ask again.
        if (result != null && !result.isEmpty()) {
            val distanceKm = order.distanceKmText
            val formattedDistanceKm = if (distanceKm != null)
                // Derives a travel time text from the distance and the average speed in the remote
                // config.
                TimeUtils.formatDuration(distanceKm.toDouble(), driverData.remoteConfig.averageSpeed)
            else null
            val distance = order.distanceText
            val formattedDistance = if (distance != null)
                TimeUtils.formatDuration(distance.toDouble(), driverData.remoteConfig.averageSpeed)
            else null

            // When the driver's own position was sent, the first route part leads to the client
            val routeToClient: ArrayList<LatLng>?
            if (ownLocationAdded) {
                val points = result[0].points
                routeToClient = ArrayList()
                if (points != null && points.size != 0) {
                    for (point in points) {
                        // Each point is stored as longitude then latitude, so index 1 becomes the
                        // latitude.
                        routeToClient.add(LatLng(point[1]!!, point[0]!!))
                    }
                }
                // Drops the client leg from the event's own list, so the loop below sees only the
                // order route.
                result.removeAt(0)
            } else {
                routeToClient = null
            }

            val routePath: ArrayList<LatLng>?
            if (result.size != 0) {
                routePath = ArrayList()
                // All remaining parts are joined into one path; parts without points add nothing.
                for (part in result) {
                    val points = part.points
                    if (points != null && points.size != 0) {
                        for (point in part.points) {
                            routePath.add(LatLng(point[1]!!, point[0]!!))
                        }
                    }
                }
            } else {
                routePath = null
            }

            // Pairs each address with its coordinates, dropping null entries; coordinates may
            // still be null.
            val places = order.addresses?.mapNotNull { place -> place?.let { Pair(it.address, it.latLng) } }

            // Read again here, so the marker position can differ from the position sent with the
            // request.
            val location = locationMonitor.getRecentLatLng()
            offerDetails.value = Route(
                formattedDistanceKm, distanceKm, formattedDistance, distance,
                routeToClient, routePath, places, location
            )
        }
    }
}
