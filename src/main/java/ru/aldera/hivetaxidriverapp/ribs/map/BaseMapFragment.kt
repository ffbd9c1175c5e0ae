/*
 * Provides the shared base for the app's map screens. A concrete subclass draws the markers and
 * stand areas, while this class supplies the marker bitmaps, the saved map-style setting and typed
 * access to the parent fragment's callbacks. onCreate first copies any style value from the older
 * preferences file into "prefs_maps", so getMapStyleMode and saveMapStyle then share one key. Each
 * callback is looked up on the parent fragment on every access and fails when the parent does not
 * implement it. FragmentBuilder picks the subclass and attaches the tile URL argument.
 */
package ru.aldera.hivetaxidriverapp.ribs.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.map.models.MapMarker
import ru.aldera.hivetaxidriverapp.ribs.map.models.RoutePolyline

abstract class BaseMapFragment : Fragment() {

    private var styleToast: Toast? = null

    private var routeData: RoutePolyline? = null
    private var standItems: List<MapMarker>? = null

    private var cache: HashMap<Any, Any>? = null

    private val carIconRes: Int = R.drawable.car_icon

    /**
     * After one complete run, the "isMigrated" flag makes every later call return at once. The old
     * style int is copied to "key_map_style", defaulting to 0 (the auto mode) when it is absent,
     * and the flag is then set in a separate apply().
     */
    private fun migrateMapStylePreferences() {
        val prefs = requireContext().getSharedPreferences("prefs_maps", Context.MODE_PRIVATE)

        if (prefs.getBoolean("isMigrated", false)) {
            return
        }

        val oldStyle = requireContext()
            .getSharedPreferences(
                "com.aldera.hive.taxi.android.driver.mobile",
                Context.MODE_PRIVATE
            )
            .getInt("StyleMapsGoogle", 0)

        requireContext()
            .getSharedPreferences("prefs_maps", Context.MODE_PRIVATE)
            .edit()
            .putInt("key_map_style", oldStyle)
            .apply()

        requireContext()
            .getSharedPreferences("prefs_maps", Context.MODE_PRIVATE)
            .edit()
            .putBoolean("isMigrated", true)
            .apply()
    }

    /**
     * Draws a round order-marker icon on a square bitmap whose side is _24sdp. An outer circle of
     * radius side/2 is drawn in bg_white50 and an inner circle of radius side/3 in button_primary,
     * both centred. With a 48px side, the radii are 24 and 16 around (24, 24).
     */
    protected fun createMarkerIcon(): Bitmap {
        val width = resources.getDimensionPixelSize(R.dimen._24sdp)
        val height = resources.getDimensionPixelSize(R.dimen._24sdp)

        val widthPacked = width.toFloat()

        val xCenter = widthPacked / 2f
        val yCenter = height / 2f

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val paint = Paint()

        paint.apply {
            isAntiAlias = true
            color = ContextCompat.getColor(requireContext(), R.color.bg_white50)
        }

        canvas.drawCircle(yCenter, xCenter, xCenter, paint)

        paint.run {
            isAntiAlias = true
            color = ContextCompat.getColor(requireContext(), R.color.button_primary)
        }

        canvas.drawCircle(yCenter, xCenter, widthPacked / 3f, paint)

        return bitmap
    }

    /**
     * Draws a stand's queue badge: a rounded rectangle with a 20px corner radius and a height of
     * _15sdp. It is wider for private stands (_36sdp instead of _24sdp), and the text is drawn in
     * bold white, centred on the badge.
     */
    protected fun createCountBitmap(isPrivate: Boolean, textCount: String): Bitmap {
        val width = resources.getDimensionPixelSize(if (isPrivate) R.dimen._36sdp else R.dimen._24sdp)
        val height = resources.getDimensionPixelSize(R.dimen._15sdp)

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val paint = Paint()

        paint.run {
            isAntiAlias = true
            color = ContextCompat.getColor(requireContext(), if (isPrivate) R.color.bg_count_point_private else R.color.bg_count_point_def)
        }

        val widthPacked = width.toFloat()
        val heightPacked = height.toFloat()

        val roundRect = RectF(0f, 0f, widthPacked, heightPacked)
        val radius = 20f

        canvas.drawRoundRect(roundRect, radius, radius, paint)

        paint.run {
            color = Color.WHITE
            style = Paint.Style.FILL
            textSize = resources.getDimensionPixelSize(R.dimen._12sdp).toFloat()
            isFakeBoldText = true
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

        val textRect = Rect()

        paint.getTextBounds(textCount, 0, textCount.length, textRect)
        val textWidth = paint.measureText(textCount)

        // Centres the text horizontally by its measured width: on a 100px badge, text 30px wide
        // starts at x = 35.
        val xPos = (widthPacked / 2) - (textWidth / 2)
        // drawText positions text by its baseline, so adding half the glyph-bounds height to the
        // middle puts the text's visual centre on the badge's centre. Private badges are lifted a
        // further 2px.
        val yPos = (heightPacked / 2) + (textRect.height() / 2f - if (isPrivate) 2f else 0f)

        canvas.drawText(textCount, xPos, yPos, paint)

        return bitmap
    }

    protected fun getStandItems(): List<MapMarker>? = standItems

    protected fun getCarIconRes(): Int = carIconRes

    /**
     * Modes are 0 auto, 1 day, 2 night and 3 retro. 0 is returned until a mode has been saved or
     * migrated.
     */
    protected fun getMapStyleMode(): Int {
        val prefs = requireContext().getSharedPreferences("prefs_maps", Context.MODE_PRIVATE)
        return prefs.getInt("key_map_style", 0)
    }

    /**
     * Resolved from parentFragment on each access. A missing parent, or one that does not
     * implement the interface, throws IllegalStateException, so use this only while attached to a
     * parent that implements it.
     */
    protected val orderClickListener: OrderClickListener
        get() = parentFragment as? OrderClickListener ?: throw IllegalStateException(
            "${OrderClickListener::class.simpleName} is not implemented"
        )

    protected val readyListener: ReadyListener
        get() = parentFragment as? ReadyListener ?: throw IllegalStateException(
            "${ReadyListener::class.simpleName} is not implemented"
        )

    /**
     * Same lookup rule as orderClickListener. It is internal so that CameraIdleListener can reach
     * it.
     */
    internal val centerListener: CenterListener
        get() = parentFragment as? CenterListener ?: throw IllegalStateException(
            "${CenterListener::class.simpleName} is not implemented"
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Migration runs here, before any view or map code reads the style.
        migrateMapStylePreferences()
    }

    protected fun getRouteData(): RoutePolyline? = routeData

    protected fun saveMapStyle(mode: Int) {
        requireContext()
            .getSharedPreferences("prefs_maps", Context.MODE_PRIVATE)
            .edit()
            .putInt("key_map_style", mode)
            .apply()
    }

    protected fun showMapStyleToast(mode: Int) {
        // Any other mode, including 0, shows the auto message.
        val message = when (mode) {
            1 -> getString(R.string.fragment_map_style_toast_day)
            2 -> getString(R.string.fragment_map_style_toast_night)
            3 -> getString(R.string.fragment_map_style_toast_retro)
            else -> getString(R.string.fragment_map_style_toast_auto)
        }
        // Cancelling the previous toast stops quick repeated style changes from queueing several
        // long toasts.
        styleToast?.cancel()
        styleToast = Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).also { it.show() }
    }

    abstract fun addOrderMarker(latLng: LatLng, addressName: String, orderId: Long)

    override fun onDestroyView() {
        super.onDestroyView()
        // clearCache is open, so this call dispatches to a subclass override; GoogleMapFragment's
        // version empties its overlayCache, not this cache.
        clearCache()
    }

    abstract fun updateCamera()

    abstract fun removeOrderMarker(orderId: Long)

    abstract fun updateMyLocation(latLng: LatLng)

    abstract fun addStandArea(
        coordinates: List<List<List<Double>>>,
        standName: String,
        standQueue: String,
        isPrivate: Boolean
    )

    open fun clearCache() {
        // Does nothing while cache is null.
        cache?.clear()
    }

    interface ReadyListener {

        fun onReady()
    }

    interface OrderClickListener {

        fun onOrderClick(orderId: Long)
    }

    interface CenterListener {

        fun onCenterChanged(latLng: LatLng)
    }

    /**
     * Builds a map fragment of the kind selected by the type byte and carries the optional tile
     * URL in its arguments.
     */
    class FragmentBuilder(
        private val type: Byte
    ) {

        /**
         * Created lazily by the first withTileUrl call and left null otherwise, in which case the
         * fragment gets no arguments. Every create() call hands out this same Bundle instance.
         */
        private var arguments: Bundle? = null

        fun withTileUrl(tileUrl: String?): FragmentBuilder {
            if (arguments == null) {
                arguments = Bundle()
            }
            // A null tileUrl is stored as a null string under "osm_tile_url".
            arguments!!.putString("osm_tile_url", tileUrl)
            return this
        }

        fun create(): BaseMapFragment {
            // Type 1 selects the OSM map, any other value the Google map
            return if (type == 1.toByte()) {
                MapFragment().also {
                    it.arguments = this.arguments
                }
            } else {
                GoogleMapFragment().also {
                    it.arguments = this.arguments
                }
            }
        }
    }
}
