/*
 * Each time camera movement ends, passes the map's camera target to the parent's CenterListener,
 * skipping the call when the position or target is null.
 */
package ru.aldera.hivetaxidriverapp.ribs.map

import com.google.android.gms.maps.GoogleMap

internal class CameraIdleListener(
    private val map: GoogleMap,
    private val fragment: GoogleMapFragment
) : GoogleMap.OnCameraIdleListener {

    override fun onCameraIdle() {
        map
            .cameraPosition
            ?.target
            ?.let {
                fragment
                    .centerListener
                    .onCenterChanged(it)
            }
    }
}
