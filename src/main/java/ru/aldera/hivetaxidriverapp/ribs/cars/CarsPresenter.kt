/*
 * View model contract for a car list: a flow of car lists, plus selecting one car by id or
 * clearing the selection.
 */
package ru.aldera.hivetaxidriverapp.ribs.cars

import kotlinx.coroutines.flow.Flow

import ru.aldera.hivetaxidriverapp.ribs.cars.model.CarModel
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface CarsPresenter : RibViewModel {
    val cars: Flow<List<CarModel>>
    fun selectCar(carId: Long)
    fun clearSelection()
}
