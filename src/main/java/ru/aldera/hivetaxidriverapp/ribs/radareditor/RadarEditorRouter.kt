/*
 * Routes the radar editor: it builds the view on the interactor and, on back, only emits an event
 * into the interactor's now flow.
 */
package ru.aldera.hivetaxidriverapp.ribs.radareditor

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder.RadarEditorComponent

class RadarEditorRouter(component: RadarEditorComponent) :
    ViewRouter<RadarEditorView, RadarEditorPresenter, RadarEditorInteractor, RadarEditorComponent>(component) {
    /**
     * Returns true without detaching; closing is left to whatever collects now.
     */
    override fun onBackPressed(): Boolean {
        // Emit a one-shot event
        interactor.now.tryEmit(Any())
        return true
    }

    override fun createView(parentViewGroup: ViewGroup): RadarEditorView {
        return RadarEditorView(interactor, parentViewGroup)
    }
}
