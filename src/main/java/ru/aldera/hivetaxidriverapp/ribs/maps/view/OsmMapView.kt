/*
 * Shows the driver's map on osmdroid as one implementation of CommonMapView: it loads the osmdroid
 * settings, inflates the layout, and sets up the tile source, the overlays and the buttons.
 * Location updates, routes and numbered address markers are added to mapView as overlays. The
 * driver marker, route and markers are kept so updateCamera can later fit the camera around them.
 * When geocoding is on, a centered pin reports the map center once scrolling pauses. The style
 * button cycles a saved style that updateColorFilters turns into tile and pin colors, and
 * onMapReady is posted only after setup finishes.
 */
package ru.aldera.hivetaxidriverapp.ribs.maps.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.os.StrictMode
import android.preference.PreferenceManager
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.model.LatLng

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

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
import org.osmdroid.views.overlay.Polyline
import org.osmdroid.views.overlay.TilesOverlay

import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.map.models.MapMarker
import ru.aldera.hivetaxidriverapp.ribs.map.models.RoutePolyline
import ru.aldera.hivetaxidriverapp.util.UiUtils

/**
 * The constructor takes a config and callbacks instead of only the standard View arguments, so the
 * lint check for the XML inflation constructor is suppressed.
 */
@SuppressLint("ViewConstructor")
class OsmMapView constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    config: CommonMapView.MapViewConfig,
    mapReadyCallback: CommonMapView.MapReadyCallback? = null,
    pinCallback: CommonMapView.PinPositionCallback? = null,
    listener: CommonMapView.MapListener2? = null
) : CommonMapView(context, attributeSet, defStyleAttr, config, mapReadyCallback, pinCallback, listener) {
    /**
     * The osmdroid MapView from the inflated layout; every overlay and camera call in this class
     * goes through it.
     */
    private val mapView: MapView
    /**
     * Created by the first updateMyLocation call and moved in place after that; updateCamera reads
     * its position.
     */
    private var driverMarker: Marker? = null
    /**
     * Set only when geocoding is enabled; updateColorFilters tints it to match the tile colors.
     */
    private var pin: ImageView? = null
    private val styleButton: View
    private val locationButton: View

    /**
     * Each read builds a new listener, and it is read once in init. DelayedMapListener waits 500
     * ms after the last event, so the pin callback gets the center only after a scroll settles
     * rather than on every frame.
     */
    private val delayedListener: DelayedMapListener
        get() {
            val listener: MapListener = object : MapListener {
                override fun onScroll(event: ScrollEvent?): Boolean {
                    mapView.mapCenter?.run {
                        pinCallback?.onPinPositionChanged(LatLng(latitude, longitude))
                    }
                    return true
                }

                override fun onZoom(event: ZoomEvent?): Boolean {
                    return true
                }
            }
            return DelayedMapListener(listener, 500)
        }

    init {
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        val context = context.applicationContext
        // The osmdroid Configuration is loaded from the default shared preferences before
        // inflation so that the MapView created from the layout sees those settings.
        Configuration
            .getInstance()
            .load(context, PreferenceManager.getDefaultSharedPreferences(context))
        inflate(getContext(), R.layout.view_map_osm, this)

        mapView = findViewById(R.id.map_osm_fragment)
        styleButton = findViewById<View>(R.id.v_map_fragment_style).also { view ->
            view.setOnClickListener {
                // Cycle through the map styles 0..3
                val nextStyle = if (getSavedMapStyle() == 3) 0 else getSavedMapStyle() + 1
                saveMapStyle(nextStyle)
                updateColorFilters()
                showMapStyleToast(nextStyle)
            }
        }

        locationButton = findViewById<View>(R.id.v_map_fragment_my_location).also { view ->
            view.setOnClickListener {
                // The location button refits the camera through updateCamera.
                updateCamera()
            }
        }

        with(mapView) {
            // Empties the tile cache and the overlay list so the view starts with no tiles or
            // overlays left over.
            tileProvider.clearTileCache()
            overlayManager.clear()
            Configuration.getInstance().userAgentValue = "ru.aldera.hivetaxidriverapp"
            // When a tile URL is configured, the tiles overlay is replaced by one built on that
            // base URL, with zoom 1 to 18, 256-pixel tiles and .png files. The completion handlers
            // are replaced by the single inherited tileRequestCompleteHandler.
            config.osmTileUrl?.let {
                val tileProvider = MapTileProviderBasic(getContext()).apply {
                    tileRequestCompleteHandlers.clear()
                    tileRequestCompleteHandlers.add(tileRequestCompleteHandler)
                    setTileSource(XYTileSource("Mapnik", 1, 18, 256, ".png", arrayOf(it)))
                }
                overlayManager.tilesOverlay = TilesOverlay(tileProvider, getContext())
            }

            // Inside this block only setTextSize and this refer to the overlay. The zoom limits,
            // DPI scaling and zoom controller settings go to the enclosing mapView, which limits
            // zoom to the same 1 to 18 range as the tile source and hides the built-in zoom
            // buttons.
            CopyrightOverlay(getContext()).run {
                setTextSize(10)
                minZoomLevel = 1.0
                maxZoomLevel = 18.0
                isTilesScaledToDpi = true
                zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
                overlays.add(this)
            }

            setMultiTouchControls(true)
            // The flag is nullable, so null counts as off: no pin is shown and no scroll listener
            // is added.
            if (config.isGeoCodingEnabled == true) {
                pin = this@OsmMapView.findViewById<ImageView>(R.id.map_pin).also { it.visibility = View.VISIBLE }
                addMapListener(delayedListener)
            }
            config.isNavigationMode?.let { }
            // Applies the saved style once at startup; the style button applies it again after
            // each change.
            updateColorFilters()
        }
        // Posted, so the callback runs once the builder has returned this view and its owner has
        // stored and attached it, as GoogleMapView's asynchronous onMapReady does.
        post { mapReadyCallback?.onMapReady() }
    }

    /**
     * Style 0 follows the app theme and inverts the tiles only in a dark theme. Style 2 always
     * inverts them, and styles 1 and 3 use the plain tiles. Because && binds tighter than ||, the
     * pin is tinted exactly when the tiles are inverted: style 2, or style 0 in a dark theme.
     */
    private fun updateColorFilters() {
        val style = getSavedMapStyle()
        val isLightTheme = UiUtils.isLightTheme(context)
        val colorFilter: ColorFilter? = when (style) {
            1 -> null
            2 -> TilesOverlay.INVERT_COLORS
            3 -> null
            else -> if (!isLightTheme) TilesOverlay.INVERT_COLORS else null
        }
        mapView.overlayManager.tilesOverlay.setColorFilter(colorFilter)
        pin?.run {
            if (style == 2 || style == 0 && !isLightTheme) {
                setColorFilter(ContextCompat.getColor(context, R.color.color_text_primary_dark_theme))
            } else {
                clearColorFilter()
            }
        }
        // Forces a redraw so the new filters show without waiting for the map to move.
        mapView.invalidate()
    }

    /**
     * Navigation mode always centers on the driver at zoom 16.5. Otherwise, when markers exist,
     * the camera is fitted around all known points. When there are no markers, it centers on the
     * driver at zoom 15. With no driver marker in those centering cases, the camera stays where it
     * is.
     */
    override fun updateCamera() {
        val navigationMode = config?.isNavigationMode ?: false
        var zoom = 15.0
        if (navigationMode) {
            zoom = 16.5
        }

        val addresses = markers
        if (!addresses.isNullOrEmpty() && !navigationMode) {
            if (addresses.size == 1) {
                with(addresses.first().position) {
                    mapView.controller.setCenter(GeoPoint(latitude, longitude))
                    mapView.controller.setZoom(15.0)
                }
            }
            val points = mutableListOf<GeoPoint>()
            driverMarker?.position?.let(points::add)
            route?.points?.let {
                it.map{point -> GeoPoint(point.latitude, point.longitude) }
                    .forEach(points::add)
            }
            addresses.map { address -> address.position.let { GeoPoint(it.latitude, it.longitude) } }.forEach(points::add)

            // The starting values are extreme so that the first point sets all four bounds. The
            // points list cannot be empty here, because it always holds the markers.
            var minLat = Double.MAX_VALUE
            var maxLat = -Double.MAX_VALUE
            var minLon = Double.MAX_VALUE
            var maxLon = -Double.MAX_VALUE
            // The bounds are taken over the driver, the route points and the markers.
            points.forEach { point ->
                maxLat = max(point.latitude, maxLat)
                minLat = min(point.latitude, minLat)
                maxLon = max(point.longitude, maxLon)
                minLon = min(point.longitude, minLon)
            }
            // For latitudes 55.70 and 55.80 the latitude span passed is 0.1, and the
            // center latitude is 55.75.
            mapView.controller.zoomToSpan(abs(maxLat - minLat), abs(maxLon - minLon))
            // The new center is the midpoint of the bounds. For longitudes 37.50 and 37.70, the
            // center longitude is 37.60.
            mapView.controller.animateTo(GeoPoint((maxLat + minLat) / 2, (maxLon + minLon) / 2))
        } else {
            driverMarker?.run {
                mapView.controller.setCenter(position)
                mapView.controller.setZoom(zoom)
            }
        }
    }

    /**
     * Always centers at zoom 15, whatever the current zoom is.
     */
    override fun moveCamera(latLng: LatLng) {
        mapView.controller.setCenter(GeoPoint(latLng.latitude, latLng.longitude))
        mapView.controller.setZoom(15.0)
    }

    /**
     * The anchor (0.5, 1) puts the bottom middle of the car icon on the position. The marker is
     * added to the overlays only once, so later calls only move it.
     */
    override fun updateMyLocation(latLng: LatLng) {
        val point = GeoPoint(latLng.latitude, latLng.longitude)
        if (driverMarker == null) {
            driverMarker = (driverMarker ?: Marker(mapView)).apply {
                position = point
                title = context.getString(R.string.title_marker_driver)
                setAnchor(0.5f, 1f)
                val bitmap = BitmapFactory.decodeResource(resources, carIconRes)
                icon = BitmapDrawable(resources, bitmap)
            }
            mapView.overlays.add(driverMarker)
        } else {
            driverMarker?.position = point
        }
    }

    /**
     * The route is stored for updateCamera. Overlays are drawn in list order, so the wide white
     * line added first sits under the narrower colored line and shows as a white border on each
     * side.
     */
    override fun showRoute(route: RoutePolyline) {
        this.route = route

        val list = mutableListOf<GeoPoint>()
        repeat(route.points.size) { index ->
            list.add(GeoPoint(route.points[index].latitude, route.points[index].longitude))
        }

        Polyline().apply {
            paint.strokeJoin = Paint.Join.ROUND
            paint.strokeCap = Paint.Cap.ROUND
            outlinePaint.color = Color.WHITE
            outlinePaint.strokeWidth = resources.getDimension(R.dimen._6sdp)
            setPoints(list)
            mapView.overlays.add(this)
        }
        Polyline().apply {
            paint.strokeJoin = Paint.Join.ROUND
            paint.strokeCap = Paint.Cap.ROUND
            outlinePaint.color = ContextCompat.getColor(context, route.colorRes)
            outlinePaint.strokeWidth = resources.getDimension(R.dimen._3sdp)
            setPoints(list)
            mapView.overlays.add(this)
        }
        mapView.invalidate()
    }

    /**
     * The markers are stored for updateCamera and labeled from 1. Only the first marker gets
     * blueColorRes, and only when there is more than one. With three addresses, marker 1 uses
     * blueColorRes and markers 2 and 3 use goodColorRes. With a single address, it uses
     * goodColorRes.
     */
    override fun showMarkers(addresses: List<MapMarker>) {
        markers = addresses
        addresses.forEachIndexed { index, address ->
            val color = if (index == 0 && index != addresses.size - 1) {
                ContextCompat.getColor(context, blueColorRes)
            } else {
                ContextCompat.getColor(context, goodColorRes)
            }
            val bitmap = createLabelBitmap((index + 1).toString(), Color.WHITE, color)
            val point = GeoPoint(address.position.latitude, address.position.longitude)
            Marker(mapView).apply {
                position = point
                // The anchor (0.5, 1) places the bottom middle of the label bitmap on the address,
                // the same way the driver marker is placed.
                setAnchor(0.5f, 1f)
                title = address.title
                icon = BitmapDrawable(resources, bitmap)
                mapView.overlays.add(this)
            }
        }
    }
}
