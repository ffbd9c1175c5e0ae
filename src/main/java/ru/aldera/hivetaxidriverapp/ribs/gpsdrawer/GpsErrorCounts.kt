package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

/**
 * Counts are kept as strings and shown unchanged in the drawer.
 */
data class GpsErrorCounts(
    var gpsErrorCount: String,
    var googleErrorCount: String,
    var allErrorCount: String,
    // 0 is the Google API provider, 1 is the plain GPS listener
    var provider: Int
)
