/*
 * Routes the stands screen by building a StandsView on its view model and handling back by
 * detaching itself.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsBuilder.StandsComponent

class StandsRouter(standsComponent: StandsComponent) :
    ViewRouter<StandsView, StandsViewModel, StandsInteractor, StandsComponent>(standsComponent) {

    override fun createView(parentViewGroup: ViewGroup) =
        StandsView(viewModel, parentViewGroup)

    override fun onBackPressed(): Boolean {
        // Back always detaches this router through RibManager and reports the press as handled.
        RibManager.detachRouter(this)
        return true
    }
}
