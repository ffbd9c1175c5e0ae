/*
 * Bottom sheet that shows the order route on a map. When attached it builds the map selected in
 * settings, then collects routeState and draws each non-null Route. The map-ready callback asks
 * the view model for a route, which later arrives through that same channel. Closing the sheet
 * goes through the view model's close.
 */
package ru.aldera.hivetaxidriverapp.ribs.mapsheet

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlinx.coroutines.flow.asFlow
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseBottomSheet
import ru.aldera.hivetaxidriverapp.ribs.map.models.MapMarker
import ru.aldera.hivetaxidriverapp.ribs.map.models.RoutePolyline
import ru.aldera.hivetaxidriverapp.ribs.maps.view.CommonMapView
import ru.aldera.hivetaxidriverapp.ribs.maps.view.OsmMapView
import ru.aldera.hivetaxidriverapp.ribs.offer.model.Route

@SuppressLint("ViewConstructor")
class MapSheetView(
    viewModel: MapSheetViewModel,
    parentView: ViewGroup
) : BaseBottomSheet<MapSheetViewModel>(viewModel, parentView.context), CommonMapView.MapReadyCallback {

    override fun getLayoutId(): Int = R.layout.dialog_map_sheet

    /**
     * Assigned in setupMap before the route observer starts, so applyState can use it.
     */
    lateinit var mapView: CommonMapView

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setupMap()
        observe(viewModel.routeState.asFlow()) { state ->
            state?.let {
                applyState(it)
            }
        }
    }

    override fun dismiss() {
        viewModel.close()
    }

    /**
     * Создаём мапку и добавляем её в контейнер
     */
    private fun setupMap() {
        val mapName = viewModel.getSelectedMapName()

        val builder = CommonMapView.Builder(mapName).apply {
            // Only "Yandex" and "OSM" get a tile URL. "Yandex" also sets the custom title flag,
            // and other names build with defaults.
            when (mapName) {
                "Yandex" -> {
                    setOsmTileUrl(viewModel.getTilesUrl())
                    setCustomTitle(true)
                }
                "OSM" -> {
                    setOsmTileUrl(viewModel.getTilesUrl())
                }
            }

            setMapReadyCallback(this@MapSheetView)
        }

        mapView = builder.build(context)
        findViewById<FrameLayout>(R.id.map_container).run {
            addView(mapView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }

    override fun onMapReady() {
        // For OsmMapView a route is requested only while routeState still holds null, so an
        // existing route is not fetched again; other map views always request one.
        when (mapView) {
            is OsmMapView -> if (viewModel.routeState.value == null) viewModel.requestRoute()
            else -> viewModel.requestRoute()
        }
    }

    private fun applyState(route: Route) {
        route.run {
            if (routePoints != null) mapView.showRoute(RoutePolyline(routePoints, R.color.button_primary))
            if (extraPoints != null) mapView.showRoute(RoutePolyline(extraPoints, R.color.bg_blak))
            // Empty titles fall back to a placeholder string, and entries without coordinates get
            // no marker.
            namedPoints.orEmpty().map { (title, point) ->
                val name = if (title.isNullOrEmpty()) context.getString(R.string.navi_null_adress_value) else title
                if (point != null) MapMarker(name, point) else null
            }.filterNotNull().let(mapView::showMarkers)
            origin?.let { mapView.updateMyLocation(it) }
        }

        // The camera is updated after the polylines, markers and location are set.
        mapView.updateCamera()
    }

    override fun getTopMargin(): Int {
        val orientation = resources.configuration.orientation
        return when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> resources.getDimensionPixelSize(R.dimen._47sdp)
            else -> resources.getDimensionPixelSize(R.dimen._40sdp)
        }
    }

}
