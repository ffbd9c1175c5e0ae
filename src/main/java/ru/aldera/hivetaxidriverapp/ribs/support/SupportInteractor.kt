/*
 * Handles the support screen's back click by asking its router to handle back.
 */
package ru.aldera.hivetaxidriverapp.ribs.support

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class SupportInteractor : Interactor(), SupportPresenter {
	override fun onBackClicked() {
		getRouter<SupportRouter>().onBackPressed()
	}
}
