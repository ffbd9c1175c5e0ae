/*
 * One route stop for display; null fields hide their rows.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer.model

class Address2 internal constructor(
    val address: String?,
    val addressComment: String?,
    val orderComment: String?,
    val options: List<String>?,
)
