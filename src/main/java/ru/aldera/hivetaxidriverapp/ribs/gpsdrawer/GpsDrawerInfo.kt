package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

/**
 * Only fixTime may be null; every other text is always required.
 */
class GpsDrawerInfo(
    val fixTime: String?,
    val latitude: String,
    val longitude: String,
    val accuracy: String,
    val speed: String
)
