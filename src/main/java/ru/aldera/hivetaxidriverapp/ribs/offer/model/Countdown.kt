/*
 * Pairs a count with a duration in milliseconds for countdown.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer.model

class Countdown internal constructor(
    val count: Int,
    val durationMillis: Long,
)
