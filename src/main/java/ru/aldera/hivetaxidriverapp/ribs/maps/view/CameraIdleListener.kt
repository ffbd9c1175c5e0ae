/*
 * Reports the map's camera target to the view's pin callback whenever camera movement stops,
 * skipping when there is no target or callback.
 */
package ru.aldera.hivetaxidriverapp.ribs.maps.view

import com.google.android.gms.maps.GoogleMap

internal class CameraIdleListener(private val map: GoogleMap, private val view: GoogleMapView) : GoogleMap.OnCameraIdleListener {
    override fun onCameraIdle() {
        val position = map.cameraPosition?.target

        position?.run { view.pinCallback?.onPinPositionChanged(this) }
    }
}
