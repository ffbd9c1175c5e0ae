/*
 * Provides the common base for the app's map widgets. It is a FrameLayout that keeps the chosen
 * map style in the "prefs_maps" preferences, shows a toast naming that style and draws small round
 * label icons, while subclasses handle the camera, location, markers and routes. Building an
 * instance first runs a one-time preference migration. The nested Builder gathers config flags and
 * callbacks, then creates OsmMapView for "OSM" or "Yandex" and GoogleMapView for any other type
 * string.
 */
package ru.aldera.hivetaxidriverapp.ribs.maps.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.Toast
import com.google.android.gms.maps.model.LatLng
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.map.models.MapMarker
import ru.aldera.hivetaxidriverapp.ribs.map.models.RoutePolyline

abstract class CommonMapView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    protected val config: MapViewConfig?,
    protected val mapReadyCallback: MapReadyCallback?,
    val pinCallback: PinPositionCallback?,
    listener: MapListener2?
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Keeping the last toast lets a new style toast cancel the one still showing, so they do not
     * queue up.
     */
    private var toast: Toast? = null
    /**
     * This class never reads or writes markers or route; they are left for subclasses.
     */
    protected var markers: List<MapMarker>? = null
    protected var route: RoutePolyline? = null
    protected val carIconRes: Int = R.drawable.car_icon
    protected val blueColorRes: Int = R.color.bg_blue
    protected val goodColorRes: Int = R.color.bg_good

    /**
     * Every field is nullable and defaults to null, so an unset flag can be told apart from false.
     * The Builder replaces the whole config through copy.
     */
    data class MapViewConfig(
        val osmTileUrl: String? = null,
        val hasCustomTitle: Boolean? = null,
        val isGeoCodingEnabled: Boolean? = null,
        val isNavigationMode: Boolean? = null
    )

    interface MapReadyCallback {
        fun onMapReady()
    }

    interface PinPositionCallback {
        fun onPinPositionChanged(location: LatLng)
    }

    /**
     * This runs in the base constructor, so the migrated style is stored before any subclass
     * initializer calls getSavedMapStyle.
     */
    init {
        migratePreferences()
    }

    // Copies the map style from the legacy preferences file once
    private fun migratePreferences() {
        val prefsMaps = context.getSharedPreferences("prefs_maps", Context.MODE_PRIVATE)
        // The flag is checked first so a later run does not copy the legacy value over a style
        // saved since then with saveMapStyle.
        if (!prefsMaps.getBoolean("isMigrated", false)) {
            val oldSp = context.getSharedPreferences("com.aldera.hive.taxi.android.driver.mobile", Context.MODE_PRIVATE)
            // A missing legacy key gives 0, the same default getSavedMapStyle uses, and
            // showMapStyleToast shows 0 as the auto style.
            val mapTypeId = oldSp.getInt("StyleMapsGoogle", 0)
            prefsMaps.edit().putInt("key_map_style", mapTypeId).apply()
            prefsMaps.edit().putBoolean("isMigrated", true).apply()
        }
    }

    protected fun getSavedMapStyle(): Int {
        val prefs = context.getSharedPreferences("prefs_maps", Context.MODE_PRIVATE)
        return prefs.getInt("key_map_style", 0)
    }

    /**
     * apply writes to disk in the background, but the in-memory value changes at once, so a
     * following getSavedMapStyle returns the new id.
     */
    protected fun saveMapStyle(mapTypeId: Int) {
        val prefs = context.getSharedPreferences("prefs_maps", Context.MODE_PRIVATE)
        prefs.edit().putInt("key_map_style", mapTypeId).apply()
    }

    protected fun showMapStyleToast(mapTypeId: Int) {
        // Only 1, 2 and 3 have their own text. Any other id, including 0 and negative values,
        // falls back to the auto message.
        val text = when (mapTypeId) {
            1 -> context.getString(R.string.fragment_map_style_toast_day)
            2 -> context.getString(R.string.fragment_map_style_toast_night)
            3 -> context.getString(R.string.fragment_map_style_toast_retro)
            else -> context.getString(R.string.fragment_map_style_toast_auto)
        }
        toast?.cancel()
        toast = Toast.makeText(context, text, Toast.LENGTH_LONG)
        toast?.show()
    }

    /**
     * The bitmap is square because width and height come from the same dimension. For 48 px, the
     * white disc has radius 24, the inner markerColor disc has radius 16 and the text size is 24.
     */
    protected fun createLabelBitmap(label: String, markerColor: Int, textColor: Int): Bitmap {
        val iconWidth = resources.getDimensionPixelSize(R.dimen._24sdp)
        val iconHeight = resources.getDimensionPixelSize(R.dimen._24sdp)

        val radius = iconWidth / 2f
        val circleRadius = iconHeight / 2f
        val icon = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(icon)

        val paint = Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
        }
        // The centre uses the half-height for x and the half-width for y. This only works because
        // the two sizes are equal.
        canvas.drawCircle(circleRadius, radius, radius, paint)

        // The same Paint is reused, so anti-aliasing is still on and only the colour changes.
        paint.apply {
            isAntiAlias = true
            color = markerColor
        }
        canvas.drawCircle(circleRadius, radius, iconWidth / 3f, paint)

        paint.apply {
            color = textColor
            style = Paint.Style.FILL
            textSize = iconWidth * 0.5f
            isFakeBoldText = true
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

        val rect = Rect()
        paint.getTextBounds(label, 0, label.length, rect)
        // x centres the text by its measured width. y moves the baseline below the centre by half
        // the glyph-bounds height; with 48 px and bounds 18 high, y = 24 + 9 = 33.
        val x = radius - paint.measureText(label) / 2
        val y = circleRadius + rect.height() / 2f
        canvas.drawText(label, x, y, paint)

        return icon
    }

    abstract fun moveCamera(position: LatLng)

    abstract fun updateMyLocation(position: LatLng)

    abstract fun updateCamera()

    abstract fun showMarkers(routeMarkers: List<MapMarker>)

    abstract fun showRoute(route: RoutePolyline)

    interface MapListener2

    class Builder(private val mapType: String) {
        private var config: MapViewConfig = MapViewConfig()
        private var mapReadyCallback: MapReadyCallback? = null
        private var pinCallback: PinPositionCallback? = null
        private var listener: MapListener2? = null

        fun setGeoCodingEnabled(enabled: Boolean): Builder {
            this.config = config.copy(isGeoCodingEnabled = enabled)
            return this
        }

        fun setNavigationMode(enabled: Boolean): Builder {
            this.config = config.copy(isNavigationMode = enabled)
            return this
        }

        fun setMapReadyCallback(callback: MapReadyCallback): Builder {
            this.mapReadyCallback = callback
            return this
        }

        fun setPinPositionCallback(callback: PinPositionCallback): Builder {
            this.pinCallback = callback
            return this
        }

        fun setCustomTitle(enabled: Boolean): Builder {
            this.config = config.copy(hasCustomTitle = enabled)
            return this
        }

        fun setOsmTileUrl(url: String?) = apply {
            config = config.copy(osmTileUrl = url)
        }



        /**
         * Each call builds a new view from the current config. The type match is case-sensitive,
         * so "osm" produces a GoogleMapView.
         */
        fun build(context: Context): CommonMapView {
            return when (mapType) {
                "OSM", "Yandex" -> OsmMapView(
                    context, null, 0, config,
                    mapReadyCallback, pinCallback, listener
                )

                else -> {
                    GoogleMapView(
                        context = context,
                        config = config,
                        mapReadyCallback = mapReadyCallback,
                        pinCallback = pinCallback,
                        listener = listener
                    )
                }
            }
        }
    }

}
