/*
 * Creates the push view from the view model. On back it detaches itself through RibManager and
 * reports the press as handled.
 */
package ru.aldera.hivetaxidriverapp.ribs.push.rib

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter

class PushRouter(component: PushBuilder.PushComponent) : ViewRouter<PushView, PushModel, PushInteractor, PushBuilder.PushComponent>(component){
    override fun onBackPressed():Boolean {
        RibManager.detachRouter(this)
        return true
    }

    override fun createView(parentViewGroup: ViewGroup) = PushView(viewModel, parentViewGroup)
}
