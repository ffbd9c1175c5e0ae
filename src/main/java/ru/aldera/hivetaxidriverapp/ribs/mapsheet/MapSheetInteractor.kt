/*
 * Backs the order map sheet. requestRoute sends the driver's recent location and the order's
 * address coordinates as a route request. The route result arrives on the bus, is turned into a
 * Route and is pushed into routeChannel for the view. The bus subscription lasts from onAttach
 * until cancelScope. isLocationIncluded links the two halves by telling the result handler whether
 * the first route segment starts at the driver. If this order is removed on the bus, or is missing
 * from driver data, the sheet closes.
 */
package ru.aldera.hivetaxidriverapp.ribs.mapsheet

import com.google.android.gms.maps.model.LatLng
import com.squareup.otto.Subscribe
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper
import ru.aldera.hivetaxidriverapp.data.network.socket.models.GpsPosition
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSAddressGetRoute
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.BusResultWSAddressGetRoute
import ru.aldera.hivetaxidriverapp.domain.bus.BusRouteCannotBeCalculated
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.address.AppPreferences
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.offer.model.Route
import ru.aldera.hivetaxidriverapp.util.TimeUtils

class MapSheetInteractor(
    private val orderId: Long,
    private val bus: HiveBus,
    private val driverData: DriverState,
    private val locationMonitor: LocationMonitor,
    private val settingsDriver: AppPreferences,
    private val centralLoginHelper: CentralLoginHelper
) : Interactor(), MapSheetViewModel {

    /**
     * Conflated, so it holds only the latest Route; it starts at null, which the view reads as no
     * route yet.
     */
    private val routeChannel = ConflatedBroadcastChannel<Route?>(null)

    /**
     * Set when requestRoute sends the current location as the first point. Each requestRoute
     * call clears it first.
     */
    var isLocationIncluded: Boolean = false
        private set

    override fun onAttach() {
        super.onAttach()
        // Registration lets the @Subscribe handlers below receive events; cancelScope unregisters
        // before the base scope is cancelled.
        bus.register(this)
    }

    override fun cancelScope() {
        bus.unregister(this)
        super.cancelScope()
    }

    override fun getTilesUrl(): String? {
        // When the chosen map is "OSM" the OSM tile URL is returned; any other name, including
        // "Yandex", gets the 2GIS URL.
        return if (settingsDriver.selectedMap == "OSM") centralLoginHelper.getOsmTilesUrl()
        else centralLoginHelper.get2GisTilesUrl()
    }

    override fun getSelectedMapName(): String {
        return settingsDriver.selectedMap
    }

    override fun close() {
        getRouter<MapSheetRouter>().closeSheet()
    }

    override val routeState: ConflatedBroadcastChannel<Route?>
        get() = routeChannel

    @Subscribe
    fun onBusOrderRemoved(event: BusOrderRemoved) {
        if (event.orderId == orderId) getRouter<MapSheetRouter>().closeSheet()
    }

    @Subscribe
    fun onBusResultWSAddressGetRoute(event: BusResultWSAddressGetRoute) {
        // If the order is gone the sheet is closed and the event is ignored, because the let {
        // return } leaves the handler.
        val order = driverData.lock.findOrderById(orderId) ?:
            getRouter<MapSheetRouter>().closeSheet().let { return }

        // A null or empty result is ignored, which leaves the previous route state unchanged.
        val result = event.result?.takeIf { !it.isNullOrEmpty()  }.takeIf { it != null } ?: return

        scope.launch {
            val distanceForTimeCalculation = order.distanceKmText?.let {
                TimeUtils.formatDuration(it.toDouble(), driverData.remoteConfig.averageSpeed)
            }
            val distanceForTimeCalculationPlusEmptyRun =
                order.distanceText?.let {
                    TimeUtils.formatDuration(
                        it.toDouble(),
                        driverData.remoteConfig.averageSpeed
                    )
                }

            // первый участок маршрута строится от текущего местоположения
            val translationPolyline = result.takeUnless { !isLocationIncluded }?.let { route ->
                val points = arrayListOf<LatLng>()
                // Each coordinate pair is read as index 1 into LatLng's latitude and index 0 into
                // its longitude.
                route[0].points?.takeIf { it.isNotEmpty() }?.let { pointslist ->
                    pointslist.forEach {
                        points.add(LatLng(it[1]!!, it[0]!!))
                    }
                }
                // Removing the first segment keeps it out of the main polyline; for example, three
                // segments with the location included give one segment here and two below.
                result.removeAt(0)
                points
            }

            // The points of every remaining segment are joined into one list; if no segments are
            // left the value is null.
            val points = result.takeUnless { it.size == 0 }?.let { route ->
                val points = arrayListOf<LatLng>()
                route.forEach {
                    it.points?.takeIf { it.isNotEmpty() }?.let { pointslist ->
                        pointslist.forEach {
                            points.add(LatLng(it[1]!!, it[0]!!))
                        }
                    }
                }
                points
            }

            // Null address entries are dropped, and each remaining entry becomes a pair of address
            // text and coordinates.
            val namedpoints = order.addresses?.mapNotNull { place -> place?.let { it.address to it.latLng } }

            // The recent location is read again here and sent along as the route origin.
            routeChannel.send(
                Route(
                    distanceForTimeCalculation,
                    order.distanceKmText,
                    distanceForTimeCalculationPlusEmptyRun,
                    order.distanceText,
                    translationPolyline,
                    points,
                    namedpoints,
                    locationMonitor.getRecentLatLng()
                )
            )
        }
    }


    @Subscribe
    fun onBusRouteCannotBeCalculated(event: BusRouteCannotBeCalculated) {
        getRouter<MapSheetRouter>().showMessageAndClose(event.message)
    }


    /**
     * Builds the waypoint list with the recent location first when it is known, then each order
     * address that has coordinates; addresses without coordinates are skipped. For example, a
     * known location plus two located addresses sends three points and sets isLocationIncluded.
     * The result comes back later through onBusResultWSAddressGetRoute.
     */
    override fun requestRoute() {
        val order = driverData.lock.findOrderById(orderId) ?:
            getRouter<MapSheetRouter>().closeSheet().let { return }

        val addresses = arrayListOf<GpsPosition>()

        isLocationIncluded = false
        locationMonitor.getRecentLatLng()?.let {
            isLocationIncluded = true
            addresses.add(GpsPosition(it.latitude, it.longitude))
        }

        order.addresses.forEach { address ->
            address.latLng?.let {
                addresses.add(GpsPosition(it.latitude, it.longitude))
            }
        }
        WSAddressGetRoute.request(addresses)
    }
}
