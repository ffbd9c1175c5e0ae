/*
 * Immutable car data with id, model and regNum; data-class equality compares all three.
 */
package ru.aldera.hivetaxidriverapp.ribs.cars.model

data class CarModel(
    val id: Long,
    val model: String,
    val regNum: String
)
