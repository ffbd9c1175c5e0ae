/*
 * Hosts a Google Maps MapView inside the shared map view base and forwards its lifecycle from
 * window attach and detach. The GoogleMap arrives later in onMapReady, and every drawing or camera
 * call before then does nothing because each use goes through a null-safe call. Routes and markers
 * are stored in base-class fields so that updateCamera can fit them together with the car marker.
 * A style button cycles a saved style index, and refreshMapStyle applies it to both the map and
 * the pin tint. Clicking a marker records its order tag, which a later map tap uses to re-show
 * that marker's info window.
 */
package ru.aldera.hivetaxidriverapp.ribs.maps.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.collection.LongSparseArray
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.map.models.MapMarker
import ru.aldera.hivetaxidriverapp.ribs.map.models.RoutePolyline
import ru.aldera.hivetaxidriverapp.util.UiUtils

@SuppressLint("ViewConstructor")
class GoogleMapView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    config: CommonMapView.MapViewConfig,
    mapReadyCallback: CommonMapView.MapReadyCallback? = null,
    pinCallback: CommonMapView.PinPositionCallback? = null,
    listener: CommonMapView.MapListener2? = null
) : CommonMapView(
    context, attrs, defStyleAttr, config, mapReadyCallback, pinCallback, listener
), OnMapReadyCallback {

    /**
     * The lookup is deferred until first access, which happens at the getMapAsync call after
     * inflate has added the layout.
     */
    private val mapViewLazy: Lazy<MapView> = lazy { findViewById(R.id.map_google_fragment) }

    /**
     * Stays null until onMapReady, so calls made before the map is ready have no effect.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Created on the first location update and moved after that; camera positioning in navigation
     * mode and the fallback case centers on it.
     */
    private var locationMarker: Marker? = null

    /**
     * Keyed by order id and read by the map click handler to find the selected marker.
     */
    private val markersByOrderId = LongSparseArray<Marker>()
    private var selectedTag: FreeOrderMarkerTag? = null

    /**
     * Assigned only when geocoding is enabled; refreshMapStyle tints it when it is not null.
     */
    private var pinView: ImageView? = null
    private val myLocationButton: View
    private val styleButton: View

    /**
     * Marker clicks recognize order markers by casting the marker tag to this type.
     */
    private data class FreeOrderMarkerTag (
            val orderId: Long
    )

    init {
        /**
         * The layout must be inflated before the findViewById calls below and before mapView is
         * first accessed.
         */
        inflate(context, R.layout.view_map_google, this)

        styleButton = findViewById(R.id.v_map_fragment_style)
        styleButton.setOnClickListener {
            // Cycles through the map styles 0..3
            var mapStyle = getSavedMapStyle()
            // The index wraps from 3 to 0, so presses go 0→1→2→3→0.
            mapStyle = if (mapStyle == 3) 0 else mapStyle + 1
            saveMapStyle(mapStyle)
            refreshMapStyle()
            showMapStyleToast(mapStyle)
        }

        myLocationButton = findViewById(R.id.v_map_fragment_my_location)
        myLocationButton.setOnClickListener { updateCamera() }

        /**
         * The map is delivered to onMapReady on this view at a later time.
         */
        mapView.getMapAsync(this)
    }

    private fun refreshMapStyle() {
        val style = getSavedMapStyle()
        val isLightTheme = UiUtils.isLightTheme(context)

        // Style 0 follows the app theme, 1 is the default map, 2 is night and 3 is retro; any
        // other saved value is handled like 0.
        when (style) {
            1 -> this.googleMap?.setMapStyle(null)
            2 -> this.googleMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(this.context, R.raw.mapstyle_night))
            3 -> this.googleMap?.setMapStyle(MapStyleOptions.loadRawResourceStyle(this.context, R.raw.mapstyle_retro))
            else -> {
                val nightStyle = MapStyleOptions.loadRawResourceStyle(this.context, R.raw.mapstyle_night)
                this.googleMap?.setMapStyle(if (isLightTheme) null else nightStyle)
            }
        }

        pinView?.apply {
            // The pin gets the light text colour only over a night background, which means style
            // 2, or style 0 in a dark theme.
            if (style == 2 || (style == 0 && !isLightTheme)) {
                val color = ContextCompat.getColor(context, R.color.color_text_primary_dark_theme)
                setColorFilter(color)
            } else {
                clearColorFilter()
            }
        }
    }

    override fun updateMyLocation(latLng: LatLng) {
        // If the map is not ready yet, addMarker is skipped and the field stays null, so the next
        // update tries again.
        if (locationMarker == null) {
            val options = MarkerOptions()
                    .position(latLng)
                    .anchor(0.5f, 0.5f)
                    .zIndex(1007f)
                    .icon(BitmapDescriptorFactory.fromResource(carIconRes))
            locationMarker = googleMap?.addMarker(options)
        } else locationMarker?.position = latLng
    }

    override fun updateCamera() {
        val config = config
        // Navigation mode uses a chase view centered on the car at zoom 16.5 and tilt 60, then
        // returns so the bounds fitting below does not override it; nothing moves if there is no
        // car marker yet.
        if (config?.isNavigationMode == true) {
            locationMarker?.run {
                googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.Builder()
                        .target(position)
                        .zoom(16.5f)
                        .tilt(60f)
                        .build()))
            }

            return
        }

        if (!markers.isNullOrEmpty() && config?.isNavigationMode != true) {
            // Because markers is non-empty, at least one point is included, and build() needs at
            // least one.
            val builder = LatLngBounds.builder()
            locationMarker?.position?.let { builder.include(it) }
            route?.points?.forEach(builder::include)
            markers?.forEach { builder.include(it.position) }

            googleMap?.apply {
                // Here width and height resolve to the view's own size; before layout they are 0,
                // so a fallback of 150sdp keeps newLatLngBounds from getting a zero size, and
                // 21sdp padding keeps the points off the edges.
                val width = if (width > 0) width else resources.getDimensionPixelSize(R.dimen._150sdp)
                val height = if (height > 0) height else resources.getDimensionPixelSize(R.dimen._150sdp)
                moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, resources.getDimensionPixelSize(R.dimen._21sdp)))
            }
        }
        else locationMarker?.run { googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(this.position,
                15f))) }
    }

    /**
     * Sets zoom to 15; bearing and tilt are left at the builder defaults.
     */
    override fun moveCamera(latLng: LatLng) {
        googleMap?.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.Builder()
                .target(latLng)
                .zoom(15f)
                .build()))
    }

    /**
     * MapView needs its lifecycle forwarded; here it runs create, start and resume on attach, with
     * no saved state.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mapView.onCreate(null)
        mapView.onStart()
        mapView.onResume()
    }

    /**
     * Tears down in reverse order before the superclass detaches.
     */
    override fun onDetachedFromWindow() {
        mapView.onPause()
        mapView.onStop()
        mapView.onDestroy()

        super.onDetachedFromWindow()
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(map: GoogleMap?) {
        googleMap = map
        googleMap?.also {
            val settings = it.uiSettings
            settings.isCompassEnabled = false

            // Zoom is clamped to 1–18, which covers the 15 and 16.5 levels used by the camera
            // methods.
            it.setMinZoomPreference(1.0f)
            it.setMaxZoomPreference(18.0f)

            // A tap on empty map re-opens the info window of the last clicked order marker if it
            // is not already shown.
            it.setOnMapClickListener {
                selectedTag?.let { tag ->
                    val m = markersByOrderId[tag.orderId]
                    if (m != null && !m.isInfoWindowShown) {
                        m.showInfoWindow()
                    }
                }
            }

            // Returning true consumes the click, so the library's default camera move is skipped
            // and the info window has to be shown by hand.
            it.setOnMarkerClickListener { marker ->
                (marker.tag as? FreeOrderMarkerTag)?.let {
                    selectedTag = it
                }

                marker.showInfoWindow()

                // Do not move map with markers
                true
            }

            config?.run {
                if (isGeoCodingEnabled == true) {
                    // The pin shows, and camera-idle reporting to the pin callback is set up, only
                    // when geocoding is enabled.
                    pinView = findViewById<ImageView>(R.id.map_pin).apply {
                        visibility = View.VISIBLE
                        it.setOnCameraIdleListener(CameraIdleListener(it, this@GoogleMapView))
                    }
                }

                if (isNavigationMode == true) {
                    val uiSettings = googleMap?.uiSettings
                    uiSettings?.isZoomControlsEnabled = false
                    uiSettings?.isMyLocationButtonEnabled = true
                    uiSettings?.isRotateGesturesEnabled = true
                    uiSettings?.isMapToolbarEnabled = false
                    uiSettings?.isZoomGesturesEnabled = true

                    googleMap?.isBuildingsEnabled = true
                    googleMap?.mapType = GoogleMap.MAP_TYPE_NORMAL
                }
            }

            // Applies the saved style now that the map exists, because earlier refreshes could
            // only tint the pin.
            refreshMapStyle()

            // Called last, so the listener sees a fully configured map.
            mapReadyCallback?.onMapReady()
        }
    }

    override fun showRoute(route: RoutePolyline) {
        // Kept so updateCamera() can include the route points in the camera bounds.
        this.route = route

        val padding = resources.getDimensionPixelSize(R.dimen._6sdp)
        googleMap?.setPadding(padding, padding, padding, padding)

        // One options object with the same points is used twice: a wide white line at z 1005, then
        // a narrower line in the route colour at z 1006 on top, which gives an outlined route.
        val polylineOptions = PolylineOptions()
        for (point in route.points) polylineOptions.add(point)

        polylineOptions.width(resources.getDimension(R.dimen._6sdp)).color(Color.WHITE)
        polylineOptions.zIndex(1005f)
        googleMap?.addPolyline(polylineOptions)

        polylineOptions.width(resources.getDimension(R.dimen._3sdp)).color(ContextCompat.getColor(context, route.colorRes))
        polylineOptions.zIndex(1006f)
        googleMap?.addPolyline(polylineOptions)
    }

    override fun showMarkers(addresses: List<MapMarker>) {
        // Stored so that updateCamera can fit these positions.
        markers = addresses

        for (i in addresses.indices) {
            val marker = addresses[i]

            val color: Int
            // The first marker is blue only if there is more than one; for example, with 3
            // addresses marker 1 is blue and 2 and 3 use the good colour, while a single address
            // uses the good colour.
            color = if (i == 0 && i != addresses.size - 1) ContextCompat.getColor(context,
                    blueColorRes) else ContextCompat.getColor(context, goodColorRes)

            // Labels are numbered from 1 in list order.
            val bitmap = createLabelBitmap((i + 1).toString(), Color.WHITE, color)
            val options = MarkerOptions()
                    .position(marker.position)
                    .title(marker.title)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
            googleMap?.addMarker(options)
        }
    }

    private val mapView get() = mapViewLazy.value
}
