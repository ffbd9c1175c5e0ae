/*
 * Holds a marker's title and map position; equal values make equal markers.
 */
package ru.aldera.hivetaxidriverapp.ribs.map.models

import com.google.android.gms.maps.model.LatLng

data class MapMarker(val title: String, val position: LatLng)
