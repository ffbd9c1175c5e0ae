/*
 * Builds the GPS drawer screen by creating a GpsDrawerView from the router's viewModel inside the
 * parent it is given.
 */
package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter

class GpsDrawerRouter(component: RibComponent<Interactor>) :
    ViewRouter<GpsDrawerView, GpsDrawerInteractor, Interactor, RibComponent<Interactor>>(component) {
    override fun createView(parentViewGroup: ViewGroup): GpsDrawerView =
        GpsDrawerView(viewModel, parentViewGroup)

    /**
     * Always returns false for a back press.
     */
    override fun onBackPressed(): Boolean = false
}
