package ru.aldera.hivetaxidriverapp.ribs.map.models

import androidx.annotation.ColorRes
import com.google.android.gms.maps.model.LatLng

/**
 * lineColor holds a color resource id, not a resolved ARGB color value.
 */
data class RouteModel(val points: List<LatLng>, @ColorRes val lineColor: Int)
