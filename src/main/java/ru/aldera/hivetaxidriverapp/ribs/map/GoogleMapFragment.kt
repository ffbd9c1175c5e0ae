/*
 * Renders the map screen with Google Maps. onViewCreated wires up the style and my-location
 * buttons and requests the map from the child SupportMapFragment. onMapReady then stores the map,
 * applies settings from the arguments and the saved style, and finally calls
 * readyListener.onReady. Until then map is null and every drawing call on it is silently skipped,
 * so parents should add markers only after onReady. Order markers are indexed by order id and
 * carry a FreeOrderMarkerTag, which the click listeners use to remember the selected order and to
 * report info-window taps.
 */
package ru.aldera.hivetaxidriverapp.ribs.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.collection.LongSparseArray
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.util.UiUtils

class GoogleMapFragment : BaseMapFragment(), OnMapReadyCallback {

    private var map: GoogleMap? = null
    private var locationMarker: Marker? = null
    private lateinit var vMapStyle: View
    private lateinit var vMyLocation: View
    private var pinImage: ImageView? = null
    private var overlayCache: HashMap<Any, Any>? = null

    /**
     * Maps order ids to their markers so that removeOrderMarker and the map-click handler can find
     * them.
     */
    private val markersByOrderId = LongSparseArray<Marker>()
    /**
     * The order whose marker was tapped last; it is cleared when that order's marker is removed.
     */
    private var selectedOrder: FreeOrderMarkerTag? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = layoutInflater.inflate(R.layout.fragment_map_google, container, false)

    override fun onMapReady(googleMap: GoogleMap?) {
        this.map = googleMap
        googleMap?.apply {
            with(uiSettings) {
                isCompassEnabled = false
            }
            // Zoom is kept between 1 and 18.
            setMinZoomPreference(1.0f)
            setMaxZoomPreference(18.0f)

            // A tap on the bare map closes info windows, so the selected order's window is opened
            // again if it is not showing.
            setOnMapClickListener {
                selectedOrder?.let { tag ->
                    markersByOrderId.get(tag.orderId)?.let { marker ->
                        if (!marker.isInfoWindowShown) marker.showInfoWindow()
                    }
                }
            }

            // Returning true consumes the tap and suppresses the default handling, so the info
            // window is shown here instead. Untagged markers, such as stands and the car, leave
            // the selection unchanged.
            setOnMarkerClickListener { marker: Marker ->
                (marker.tag as? FreeOrderMarkerTag)?.let { tag ->
                    selectedOrder = tag
                 }
                marker.showInfoWindow()
                true
            }

            arguments?.let {
                // Geocoding mode shows the centre pin and reports the camera target each time the
                // camera stops moving.
                if (it.getBoolean("is_goecoding_enabled", false)) {
                    pinImage = requireView().findViewById(R.id.map_pin)
                    pinImage!!.visibility = View.VISIBLE
                    setOnCameraIdleListener(CameraIdleListener(this@apply, this@GoogleMapFragment))
                }
                if (it.getBoolean("is_navigation_mode", false)) {
                    uiSettings.isZoomControlsEnabled = false
                    uiSettings.isMyLocationButtonEnabled = true
                    uiSettings.isRotateGesturesEnabled = true
                    uiSettings.isMapToolbarEnabled = false
                    uiSettings.isZoomGesturesEnabled = true
                    isBuildingsEnabled = true
                    mapType = GoogleMap.MAP_TYPE_NORMAL
                }
            }

            // The style is applied before onReady, so the parent sees the final look. pinImage is
            // already set at this point, so its tint is applied as well.
            applyMapStyle()
            readyListener.onReady()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vMapStyle = view.findViewById(R.id.v_map_fragment_style)
        vMapStyle.setOnClickListener {
            val currentMode = getMapStyleMode()
            // Cycles the mode 0→1→2→3→0. The new mode is saved before applyMapStyle because that
            // method reads it back from preferences.
            val newMode = if (currentMode == 3) 0 else currentMode + 1

            saveMapStyle(newMode)
            applyMapStyle()
            showMapStyleToast(newMode)
        }

        vMyLocation = view.findViewById(R.id.v_map_fragment_my_location)
        vMyLocation.setOnClickListener {
            updateCamera()
        }

        val mapFragment = childFragmentManager.findFragmentById(R.id.map_google_fragment) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }
    private data class FreeOrderMarkerTag(val orderId: Long)

    /**
     * In navigation mode the camera follows the car at zoom 16.5 with a 60° tilt. Otherwise, if
     * stands exist, the camera fits the car, the route points and every stand; without stands it
     * centres on the car at zoom 15. When locationMarker is null, the navigation and no-stand
     * branches do nothing.
     */
    override fun updateCamera() {
        val isNavigationMode = arguments?.getBoolean("is_navigation_mode", false)

        if (isNavigationMode == true) {
            locationMarker?.let { marker ->
                map?.moveCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition.Builder()
                            .target(marker.position)
                            .zoom(16.5f)
                            .tilt(60f)
                            .build()
                    )
                )
            }
        } else {
            // A non-empty stand list guarantees that the bounds builder gets at least one point,
            // which build() requires.
            if (!getStandItems().isNullOrEmpty() && isNavigationMode != true) {
                val builder = LatLngBounds.builder()
                locationMarker?.position?.let {
                    builder.include(it)
                }

                getRouteData()?.points?.forEach {
                    builder.include(it)
                }

                getStandItems()?.forEach {
                    builder.include(it.position)
                }

                // Passing an explicit width and height lets newLatLngBounds work before layout. A
                // view that has not been measured yet falls back to a _150sdp square, and _21sdp
                // is the edge padding.
                map?.moveCamera(CameraUpdateFactory.newLatLngBounds(
                    builder.build(),
                    if (requireView().width > 0) requireView().width else resources.getDimensionPixelSize(R.dimen._150sdp),
                    if (requireView().height > 0) requireView().height else resources.getDimensionPixelSize(R.dimen._150sdp),
                    resources.getDimensionPixelSize(R.dimen._21sdp)
                ))
            } else {
                locationMarker?.let {
                    map?.moveCamera(CameraUpdateFactory.newCameraPosition(
                        CameraPosition.fromLatLngZoom(it.position, 15.0f)
                    ))
                }
            }
        }
    }

    override fun addOrderMarker(latLng: LatLng, addressName: String, orderId: Long) {
        val icon = createMarkerIcon()

        // zIndex 1006 keeps order markers above stand markers (5) and below the car (1007). The
        // centre anchor puts the middle of the circle on the coordinate.
        val markerOptions = MarkerOptions()
            .position(latLng)
            .title(addressName)
            .anchor(0.5f, 0.5f)
            .zIndex(1006f)
            .icon(BitmapDescriptorFactory.fromBitmap(icon))

        map?.run {
            val marker = addMarker(markerOptions)
            marker.tag = FreeOrderMarkerTag(orderId)
            markersByOrderId.append(orderId, marker)

            // Registered again on each add, replacing the previous map-wide listener with one that
            // behaves the same. Only tagged order markers report a click, so taps on stand info
            // windows are ignored.
            setOnInfoWindowClickListener {
                val tag = it.tag
                if (tag is FreeOrderMarkerTag) {
                    orderClickListener.onOrderClick(tag.orderId)
                }
            }
        }
    }

    /**
     * Hiding the window before removal, dropping the index entry and clearing a matching selection
     * keep the map-click handler from reaching a removed marker. An unknown id changes nothing.
     */
    override fun removeOrderMarker(orderId: Long) {
        markersByOrderId.get(orderId)?.apply {
            hideInfoWindow()
            remove()
        }
        markersByOrderId.remove(orderId)
        if (selectedOrder?.orderId == orderId) selectedOrder = null
    }

    /**
     * The first call creates the car marker, and later calls only move it. If the map is not
     * ready, no marker is added, locationMarker stays null and the next call tries again.
     */
    override fun updateMyLocation(latLng: LatLng) {
        locationMarker?.apply {
            position = latLng
        } ?: run {
            val markerOptions = MarkerOptions()
                .position(latLng)
                .anchor(0.5f, 0.5f)
                .zIndex(1007f)
                .icon(BitmapDescriptorFactory.fromResource(getCarIconRes()))
            locationMarker = map?.addMarker(markerOptions)
        }
    }

    override fun addStandArea(
        coordinates: List<List<List<Double>>>,
        standName: String,
        standQueue: String,
        isPrivate: Boolean
    ) {
        // Only the first ring of coordinates is drawn. Each point is read as [longitude,
        // latitude], so coords[1] is the latitude. An empty outer list throws
        // IndexOutOfBoundsException.
        val data = coordinates[0]
        val points = ArrayList<LatLng>()

        var sumLat = 0.0
        var sumLong = 0.0

        for (coords in data) {
            sumLat += coords[1]
            sumLong += coords[0]
            points.add(LatLng(coords[1], coords[0]))
        }

        // The badge sits at the plain average of the ring's vertices: points (lng 10, lat 50) and
        // (lng 12, lat 52) give (lat 51, lng 11). An empty ring gives NaN coordinates.
        val centerPoint = LatLng(sumLat / data.size, sumLong / data.size)

        val markerOptions = MarkerOptions()
            .position(centerPoint)
            .title(standName)
            .zIndex(5f)
            .anchor(0.5f, 0.5f)
            .icon(BitmapDescriptorFactory.fromBitmap(createCountBitmap(isPrivate, standQueue)))
        map?.addMarker(markerOptions)

        // Private stands use their own fill and stroke colours, matching their own badge colour.
        val fillColor = if (isPrivate) R.color.fill_color_private else R.color.fill_color_def
        val strokeColor = if (isPrivate) R.color.stroke_color_private else R.color.stroke_color_def

        val polygonOptions = PolygonOptions()
            .fillColor(ContextCompat.getColor(requireContext(), fillColor))
            .strokeColor(ContextCompat.getColor(requireContext(), strokeColor))
            .strokeWidth(resources.getDimensionPixelSize(R.dimen._3sdp).toFloat())
            .addAll(points)
        map?.addPolygon(polygonOptions)
    }

    /**
     * Replaces the base version, so only overlayCache is emptied. The base onDestroyView also
     * calls this, so it runs twice each time the view is destroyed.
     */
    override fun clearCache() {
        overlayCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * Mode 1 sets no custom style (the default look), 2 loads the night style and 3 the retro
     * style. Any other mode (auto, 0) uses the night style only when the app theme is not light,
     * and the default look otherwise.
     */
    private fun applyMapStyle() {
        val styleMode = getMapStyleMode()
        val isLight = UiUtils.isLightTheme(requireContext())

        when (styleMode) {
            1 -> map?.setMapStyle(null)
            2 -> map?.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.mapstyle_night))
            3 -> map?.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.mapstyle_retro))
            else -> {
                map?.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.mapstyle_night).takeIf { !isLight })
            }
        }

        pinImage?.let { pin ->
            if (styleMode == 2 || (styleMode == 0 && !isLight)) {
                pin.setColorFilter(ContextCompat.getColor(requireContext(), R.color.color_text_primary_dark_theme))
            } else {
                pin.clearColorFilter()
            }
        }
    }
}
