/*
 * Routes the certificate screen: it builds the view around the interactor and removes itself
 * through RibManager on close or back.
 */
package ru.aldera.hivetaxidriverapp.ribs.coronacertificate

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter

class CovidRouter(component: CovidBuilder.CovidComponent) :
    ViewRouter<CovidView, CovidInteractor, CovidInteractor, CovidBuilder.CovidComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup) = CovidView(viewModel, parentViewGroup)

    override fun onBackPressed(): Boolean {
        // Back always closes the screen and returns true, so the press is not handled further.
        close()
        return true
    }

    fun close() {
        RibManager.detachRouter(this)
    }
}
