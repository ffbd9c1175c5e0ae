/*
 * Routes the radars list: it creates the view on the view model, closes the interactor and
 * detaches on back, and can attach a radar editor as a child.
 */
package ru.aldera.hivetaxidriverapp.ribs.radars

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder.RadarsComponent

class RadarsRouter(component: RadarsComponent) :
    ViewRouter<RadarsView, RadarsInteractorContract, RadarsInteractor, RadarsComponent>(component) {
    override fun onBackPressed(): Boolean {
        interactor.close()
        RibManager.detachRouter(this)
        return true
    }

    override fun createView(parentViewGroup: ViewGroup): RadarsView {
        return RadarsView(viewModel, parentViewGroup)
    }

    fun openRadarEditor(index: Int) {
        // The interactor doubles as the editor's callback, and the component as its parent
        // component.
        val router = RadarEditorBuilder().buildRouter(component, index, interactor)
        RibManager.attachRouter(router)
    }


}
