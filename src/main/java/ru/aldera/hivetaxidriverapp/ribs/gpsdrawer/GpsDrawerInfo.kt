package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

/**
 * Only hint may be null; every other text is always required.
 */
class GpsDrawerInfo(
    val hint: String?,
    val title: String,
    val subtitle: String,
    val message: String,
    val buttonText: String
)
