package ru.aldera.hivetaxidriverapp.ribs.cars

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSShiftBegin
import ru.aldera.hivetaxidriverapp.ribs.cars.model.CarModel
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class CarsInteractor(private val driverData: DriverState) : Interactor(), CarsPresenter {

	//==========================================================================
	//region <=============================== PROPERTIES
	private val carsState = MutableStateFlow<List<CarModel>>(emptyList())

	override val cars: Flow<List<CarModel>>
		get() = carsState

	private val router: CarsRouter
		get() = super.getRouter() as CarsRouter

	// endregion
	//==========================================================================
	//region <=============================== BASE STUFF
	override fun onAttach() {
		super.onAttach()

		// The car list is read once on attach; later changes to the car list are not shown. Example:
		// brand "Kia", model "Rio" gives "Kia Rio".
		carsState.value = driverData.cars.map { ws -> CarModel(ws.id, "${ws.brandName} ${ws.modelName}", formatPlate(ws.regnum)) }
	}

	// endregion
	//==========================================================================
	//region <=============================== INTERFACE PRESENTER
	override fun clearSelection() {
		router.navigateBack()
	}

	override fun selectCar(carId: Long) {
		// selectedCar is resolved after the id is set; if it is null, a toast is shown and no
		// shift request is sent. Either way the sheet closes.
		driverData.selectedCarId = carId

		if (driverData.selectedCar == null) {
			router.showToast(R.string.noCarFound)
		} else {
			WSShiftBegin.request()
		}

		router.navigateBack()
	}

	// endregion

	//==========================================================================
	//region <=============================== PRIVATE FUNCTIONS
	// Inserts a space wherever the plate switches between digits and other characters
	private fun formatPlate(plate: String): String {

		// Guard needed because chars[0] is read below.
		if (plate.isEmpty()) {
			return plate
		}

		val chars = plate.toCharArray()

		val stringBuilder = StringBuilder().append(chars[0])

		// 1 marks a digit, -1 anything else; a negative product means the kind changed. Example:
		// "A123BC77" becomes "A 123 BC 77".
		var isLetterOrDigit = if (Character.isDigit(chars[0])) 1 else -1

		for (i in 1 until chars.size) {
			val charIsLetterOrDigit = if (Character.isDigit(chars[i])) 1 else -1
			if (isLetterOrDigit * charIsLetterOrDigit < 0) {
				stringBuilder.append(" ")
			}

			stringBuilder.append(chars[i])
			isLetterOrDigit = charIsLetterOrDigit
		}

		return stringBuilder.toString()
	}

	// endregion
}
