/*
 * Route for map display: text fields, optional Google Maps point lists, named points and an origin
 * coordinate, all nullable.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer.model

import com.google.android.gms.maps.model.LatLng

import java.util.ArrayList

class Route internal constructor(
    val title: String?,
    val subtitle: String?,
    val comment: String?,
    val cost: String?,
    val routePoints: List<LatLng>?,
    val extraPoints: List<LatLng>?,
    val namedPoints: List<Pair<String?, LatLng?>>?,
    val origin: LatLng?,
)
