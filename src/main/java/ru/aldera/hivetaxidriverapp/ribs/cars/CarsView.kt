/*
 * Bottom sheet that lists the driver's cars. Once attached to a window, it collects the
 * presenter's cars flow in the view's scope and inflates one row per car into the list layout.
 * Tapping a row passes that car's id to selectCar. Dismissing the sheet calls clearSelection,
 * which navigates back.
 */
package ru.aldera.hivetaxidriverapp.ribs.cars

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.cars.model.CarModel
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseBottomSheet

/**
 * Suppressed because the view is built only with the presenter and parent, not with the standard
 * View constructors.
 */
@SuppressLint("ViewConstructor")
class CarsView(viewModel: CarsPresenter, parentView: ViewGroup) : BaseBottomSheet<CarsPresenter>(viewModel, parentView.context) {

	// region <=============================== BINDINGS
	@BindView(R.id.homepagemod_car_list) lateinit var llCarListLayout: LinearLayout
	//endregion
	//==========================================================================
	//region <=============================== PROPERTIES
	override fun getLayoutId(): Int = R.layout.dialog_cars_list

	// endregion
	//==========================================================================
	//region <=============================== FUNCTIONS
	override fun onAttachedToWindow() {
		super.onAttachedToWindow()

		// Empty lists are skipped, including the StateFlow's initial emptyList. Each non-empty
		// emission replaces the rows.
		viewModel.cars
			.filter{ it.isNotEmpty() }
			.map{ list -> list.map { inflateCarItem(it) } }
			.onEach { list -> llCarListLayout.removeAllViews(); list.forEach { llCarListLayout.addView(it) } }
			.launchIn(scope)
	}

	/**
	 * Does not call super; the interactor's clearSelection detaches the router through
	 * navigateBack.
	 */
	override fun dismiss() {
		viewModel.clearSelection()
	}

	// endregion

	//==========================================================================
	//region <=============================== INFLATERS
	private fun inflateCarItem(carModel: CarModel): View {
		val inflater = LayoutInflater.from(llCarListLayout.context)
		// attachToRoot is false, so the row is only added later by onEach, after the old rows are
		// removed.
		val carItemView = inflater.inflate(R.layout.item_car, llCarListLayout, false) as ViewGroup

		val carBrandModelTextView = carItemView.findViewById<TextView>(R.id.carBrandModel)
		carBrandModelTextView.text = carModel.model
		val regNumTextView = carItemView.findViewById<TextView>(R.id.popup_reg_num)
		regNumTextView.text = carModel.regNum
		// selectCar stores the id, then either starts a shift or shows a toast if no car is found,
		// and closes the sheet either way.
		carItemView.setOnClickListener { viewModel.selectCar(carModel.id) }

		return carItemView
	}
}
