/*
 * Routes the support screen: it builds the view around its interactor, which serves as the
 * presenter, and on back detaches itself through RibManager.
 */
package ru.aldera.hivetaxidriverapp.ribs.support

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter

class SupportRouter constructor(component: SupportBuilder.SupportComponent) :
	ViewRouter<SupportView, SupportPresenter, SupportInteractor, SupportBuilder.SupportComponent>(component) {


	override fun onBackPressed(): Boolean {
		RibManager.detachRouter(this)
		// Always reports back as handled.
		return true
	}

	override fun createView(parentViewGroup: ViewGroup): SupportView {
		return SupportView(interactor, parentViewGroup)
	}
}
