/*
 * Shows an osmdroid map for the driver with order markers, the driver's car marker, taxi stand
 * polygons with queue markers, and camera framing. onCreateView inflates the layout and binds
 * mapView, which every other method uses, so the others must run after it. onViewCreated wires the
 * style and my-location buttons and clears old tiles and overlays. It can install a tile source
 * from the "osm_tile_url" argument, then sets zoom limits and gestures, applies the tile color
 * filter and finally calls readyListener.onReady(). Style mode is read and saved through the base
 * class helpers and cycles through 0 to 3, and in geocoding mode the settled map center is
 * reported to centerListener.
 */
package ru.aldera.hivetaxidriverapp.ribs.map

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.model.LatLng

import kotlin.math.abs

import org.osmdroid.config.Configuration
import org.osmdroid.events.DelayedMapListener
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.tileprovider.tilesource.XYTileSource
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.CopyrightOverlay
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polygon
import org.osmdroid.views.overlay.TilesOverlay
import org.osmdroid.views.overlay.infowindow.MarkerInfoWindow

import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.util.UiUtils

class MapFragment : BaseMapFragment() {
    private lateinit var mapView: MapView
    /**
     * Stays null until the first updateMyLocation call, so updateCamera leaves the camera alone
     * until a location has arrived.
     */
    private var driverMarker: Marker? = null
    private lateinit var styleButton: View
    private lateinit var myLocationButton: View
    /**
     * Set only when the "is_goecoding_enabled" argument is true; otherwise it stays null and
     * applyTileColorFilter skips tinting the pin.
     */
    private var pinView: ImageView? = null
    private var markerCache: HashMap<*, *>? = null

    /**
     * One shared instance serves every order marker; returning true marks the click as handled, so
     * the map does nothing more with it.
     */
    private object ShowInfoWindowListener : Marker.OnMarkerClickListener {
        override fun onMarkerClick(marker: Marker, mapView: MapView): Boolean {
            marker.showInfoWindow()
            return true
        }
    }

    // Style modes: 0 follows the app theme, 1 and 3 show plain tiles, 2 inverts tile colors
    private fun applyTileColorFilter() {
        val mode = getMapStyleMode()
        val isLight = UiUtils.isLightTheme(requireContext())
        val tilesOverlay = mapView.overlayManager.tilesOverlay
        when (mode) {
            2 -> tilesOverlay.setColorFilter(TilesOverlay.INVERT_COLORS)
            1,
            3 -> tilesOverlay.setColorFilter(null)
            else -> tilesOverlay.setColorFilter(if (isLight) null else TilesOverlay.INVERT_COLORS)
        }
        pinView?.let {
            // The pin is tinted exactly when the tiles end up inverted: in mode 2, or in mode 0 on
            // a dark theme.
            if (mode == 2 || (mode == 0 && !isLight)) {
                it.setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_text_primary_dark_theme))
            } else {
                it.clearColorFilter()
            }
        }
        // Redraws the map so the new filter shows without waiting for the next scroll or zoom.
        mapView.invalidate()
    }

    private fun createScrollListener(): DelayedMapListener {
        val mapListener = object : MapListener {
            override fun onScroll(event: ScrollEvent?): Boolean {
                mapView.mapCenter?.let {
                    val latLng = LatLng(it.latitude, it.longitude)
                    centerListener.onCenterChanged(latLng)
                }
                return true
            }

            override fun onZoom(event: ZoomEvent?): Boolean {
                return true
            }
        }
        // Events are passed on only after 500 ms without new ones, so the center is reported once
        // scrolling settles rather than on every frame.
        return DelayedMapListener(mapListener, 500)
    }

    override fun addOrderMarker(latLng: LatLng, addressName: String, id: Long) {
        val icon: Bitmap = createMarkerIcon()
        val geoPoint = GeoPoint(latLng.latitude, latLng.longitude)
        val marker = Marker(mapView)
        // Stored as a string because removeOrderMarker finds markers by comparing against
        // id.toString(); with duplicate ids only the first match is removed.
        marker.id = id.toString()
        marker.position = geoPoint
        marker.title = addressName
        // Bottom-center anchor puts the icon's lower edge on the point, so the icon stands above
        // the address.
        marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
        marker.icon = BitmapDrawable(resources, icon)
        // Tapping the marker opens its own info window. Touching that window reports the order id.
        marker.infoWindow = MarkerInfoWindow(org.osmdroid.library.R.layout.bonuspack_bubble, mapView)
        marker.infoWindow.view?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(markerView: View?, motionEvent: MotionEvent?): Boolean {
                // Only ACTION_UP fires the order click, so one tap gives one call; returning true
                // consumes every touch on the window.
                if (motionEvent?.action == MotionEvent.ACTION_UP) {
                    orderClickListener.onOrderClick(id)
                }
                return true
            }
        })
        marker.setOnMarkerClickListener(ShowInfoWindowListener)
        mapView.overlays.add(marker)
    }

    override fun updateMyLocation(latLng: LatLng) {
        val geoPoint = GeoPoint(latLng.latitude, latLng.longitude)
        // The marker is built once with the car icon; later calls only move it.
        if (driverMarker == null) {
            driverMarker = Marker(mapView).also { mapMarker ->
                mapMarker.position = geoPoint
                mapMarker.title = getString(R.string.title_marker_driver)
                mapMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
                val bitmap = BitmapFactory.decodeResource(resources, getCarIconRes())
                mapMarker.icon = BitmapDrawable(resources, bitmap)
                mapView.overlays.add(mapMarker)
            }
        } else {
            driverMarker?.position = geoPoint
        }
    }

    override fun addStandArea(coordinates: List<List<List<Double>>>, standName: String, standQueue: String, isPersonal: Boolean) {
        // Only the first ring of the polygon is used. Each pair is in [longitude, latitude] order,
        // so index 1 is the latitude.
        val area = coordinates[0]
        val centerLatLng = ArrayList<GeoPoint>()
        var lat = 0.0
        var lng = 0.0
        area.forEach { latLng ->
            lat += latLng[1]
            lng += latLng[0]
            centerLatLng.add(GeoPoint(latLng[1], latLng[0]))
        }
        val fillId = if (isPersonal) R.color.fill_color_private else R.color.fill_color_def
        val strokeId = if (isPersonal) R.color.stroke_color_private else R.color.stroke_color_def
        val polygon = Polygon(mapView).apply {
            fillPaint.color = ContextCompat.getColor(requireContext(), fillId)
            outlinePaint.color = ContextCompat.getColor(requireContext(), strokeId)
            outlinePaint.strokeWidth = resources.getDimensionPixelSize(R.dimen._3sdp).toFloat()
            points = centerLatLng
            // With no info window, tapping the polygon shows no bubble.
            infoWindow = null
        }
        mapView.overlays.add(polygon)

        // The queue marker sits at the mean of the ring's vertices, e.g. vertices (lat 10, lng
        // 20), (12, 20), (12, 24), (10, 24) give (11, 22).
        val standMarkerCenter = LatLng(lat / area.size, lng / area.size)
        val bitMap = createCountBitmap(isPersonal, standQueue)
        val marker = Marker(mapView).apply {
            position = GeoPoint(standMarkerCenter.latitude, standMarkerCenter.longitude)
            setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
            title = standName
            icon = BitmapDrawable(resources, bitMap)
        }
        mapView.overlays.add(marker)
    }

    override fun clearCache() {
        markerCache?.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_map_osm, container, false)
        mapView = view.findViewById(R.id.map_osm_fragment)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        styleButton = view.findViewById(R.id.v_map_fragment_style)
        styleButton.setOnClickListener {
            var newMode = getMapStyleMode()
            // Cycles 0→1→2→3→0. The mode is saved before applyTileColorFilter because that method
            // reads it back through getMapStyleMode.
            if (newMode == 3) {
                newMode = 0
            } else {
                ++newMode
            }
            saveMapStyle(newMode)
            applyTileColorFilter()
            showMapStyleToast(newMode)
        }
        myLocationButton = view.findViewById(R.id.v_map_fragment_my_location)
        myLocationButton.setOnClickListener { updateCamera() }

        mapView.tileProvider.clearTileCache()
        mapView.overlayManager.clear()

        Configuration.getInstance().userAgentValue = "com.example.mapclient"
        arguments?.getString("osm_tile_url")?.let { url ->
            val tileProvider = MapTileProviderBasic(requireContext()).apply {
                // The default handlers are replaced with the map's own handler, so each finished
                // tile load makes this map redraw.
                tileRequestCompleteHandlers.clear()
                this.tileRequestCompleteHandlers.add(mapView.tileRequestCompleteHandler)
                // Zoom 1 to 18 matches the limits set on mapView below. Tiles are 256 px PNGs, and
                // the argument URL is the only base URL.
                tileSource = XYTileSource(
                    "Mapnik",
                    1,
                    18,
                    256,
                    ".png",
                    arrayOf(url)
                )
            }
            val tilesOverlay = TilesOverlay(tileProvider, requireContext())
            // This happens before applyTileColorFilter, which reads overlayManager.tilesOverlay,
            // so the filter lands on this overlay.
            mapView.overlayManager.tilesOverlay = tilesOverlay
        }

        val copyrightOverlay = CopyrightOverlay(requireContext()).apply {
            setTextSize(10)
        }

        mapView.apply {
            minZoomLevel = 1.0
            maxZoomLevel = 18.0
            setTilesScaledToDpi(true)
            zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
            overlays.add(copyrightOverlay)
            setMultiTouchControls(true)
        }

        arguments?.let {
            if (it.getBoolean("is_goecoding_enabled", false)) {
                pinView = view.findViewById(R.id.map_pin)
                pinView!!.visibility = View.VISIBLE
                mapView.addMapListener(createScrollListener())
            }
            it.getBoolean("is_navigation_mode", false)
        }

        applyTileColorFilter()
        // Called last, so listeners that add markers or move the camera find the map fully set up.
        readyListener.onReady()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun updateCamera() {
        // Navigation mode zooms closer and skips stand framing, always centering on the driver.
        val isNavigationMode = arguments?.getBoolean("is_navigation_mode", false) ?: false
        val zoomLevel = if (isNavigationMode) 16.5 else 15.0
        val standList = getStandItems()
        if (!standList.isNullOrEmpty() && !isNavigationMode) {
            // A single stand is centered and zoomed first, but the span fitting below still runs
            // and moves the camera again.
            if (standList.size == 1) {
                mapView.controller.setCenter(GeoPoint(standList.first().position.latitude, standList.first().position.longitude))
                mapView.controller.setZoom(zoomLevel)
            }
            val coordinateList = ArrayList<GeoPoint>()
            driverMarker?.position?.let {
                coordinateList.add(it)
            }
            getRouteData()?.run {
                this.points?.forEach { point ->
                    coordinateList.add(GeoPoint(point.latitude, point.longitude))
                }
            }
            standList.forEach { standItem ->
                coordinateList.add(GeoPoint(standItem.position.latitude, standItem.position.longitude))
            }
            // Builds a bounding box over the driver, route points and stands. E.g. latitudes 55.70
            // and 55.80 with longitudes 37.50 and 37.70 give a span of 0.10 by 0.20 centered at
            // (55.75, 37.60).
            var minLat = Double.MAX_VALUE
            var maxLat = -Double.MAX_VALUE
            var minLon = Double.MAX_VALUE
            var maxLon = -Double.MAX_VALUE

            for (geo in coordinateList) {
                val lat = geo.latitude
                val lon = geo.longitude
                minLat = Math.min(lat, minLat)
                maxLat = Math.max(lat, maxLat)
                minLon = Math.min(lon, minLon)
                maxLon = Math.max(lon, maxLon)
            }
            mapView.controller.zoomToSpan(abs(minLat - maxLat), abs(minLon - maxLon))
            mapView.controller.animateTo(GeoPoint((minLat + maxLat) / 2, (minLon + maxLon) / 2))
        } else {
            // Without a driver marker the camera stays where it is.
            driverMarker?.let {
                mapView.controller.setCenter(it.position)
                mapView.controller.setZoom(zoomLevel)
            }
        }
    }

    override fun removeOrderMarker(id: Long) {
        // Matches only Marker overlays by their string id; polygons are never matched.
        val marker = mapView.overlays.firstOrNull {
            it is Marker && it.id == id.toString()
        }
        marker?.run {
            (this as Marker).closeInfoWindow()
            // The info window is closed before removal so its bubble does not stay on screen, then
            // the map is redrawn.
            mapView.overlays.remove(this)
            mapView.invalidate();
        }
    }
}
