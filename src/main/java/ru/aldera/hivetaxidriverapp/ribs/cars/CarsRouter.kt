package ru.aldera.hivetaxidriverapp.ribs.cars

import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter

class CarsRouter(component: CarsBuilder.CarsComponent) : ViewRouter<CarsView, CarsPresenter, CarsInteractor, CarsBuilder.CarsComponent>(component) {

	override fun onBackPressed(): Boolean {

		val view = view

		// With a view present, back only hides the sheet; navigateBack runs when view is null (or
		// hideSheet yields null).
		view?.hideSheet() ?: navigateBack()

		// The back press is always consumed.
		return true
	}

	// region Custom Functions
	fun navigateBack() {
		RibManager.detachRouter(this)
	}

	// endregion <=============================== FUNCTIONS

	//==========================================================================
	//region <=============================== BASE STUFF
	override fun createView(parentViewGroup: ViewGroup): CarsView {
		val view = CarsView(interactor, parentViewGroup)

		this.view = view

		return view
	}

	fun showToast(@StringRes stringRes: Int) {
		// Uses RibManager.getContext() rather than the view, so it works after the view is gone.
		Toast.makeText(RibManager.getContext(), stringRes, Toast.LENGTH_SHORT).show()
	}

	//endregion
	//==========================================================================
}
