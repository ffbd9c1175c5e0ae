package ru.aldera.hivetaxidriverapp.ribs.map.models

import androidx.annotation.ColorRes
import com.google.android.gms.maps.model.LatLng

/**
 * colorRes holds a color resource id, not a resolved ARGB color value.
 */
data class RoutePolyline(val points: List<LatLng>, @ColorRes val colorRes: Int)
