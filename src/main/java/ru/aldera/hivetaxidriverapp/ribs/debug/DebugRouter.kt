/*
 * Routes the debug screen: it builds DebugView around the interactor and detaches itself through
 * RibManager.
 */
package ru.aldera.hivetaxidriverapp.ribs.debug

import android.view.ViewGroup

import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter

class DebugRouter(component: DebugBuilder.DebugComponent) :
    ViewRouter<DebugView, DebugInteractor, DebugInteractor, DebugBuilder.DebugComponent>(component) {

    override fun createView(parentViewGroup: ViewGroup) = DebugView(viewModel, parentViewGroup)

    override fun onBackPressed(): Boolean {
        // Back always closes the screen and reports the press as handled.
        close()
        return true
    }

    fun close() {
        RibManager.detachRouter(this)
    }
}
