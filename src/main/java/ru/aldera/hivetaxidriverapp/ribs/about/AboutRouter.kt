/*
 * Routes the About screen: it builds the view from the view model and detaches itself through
 * RibManager on back.
 */
package ru.aldera.hivetaxidriverapp.ribs.about

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter

class AboutRouter(
    component: AboutBuilder.AboutComponent
) : ViewRouter<AboutView, AboutListener, AboutInteractor, AboutBuilder.AboutComponent>(component) {
    /**
     * Always returns true, so back counts as handled; apply runs the detach before that value is
     * returned.
     */
    override fun onBackPressed() = true.apply {
        RibManager.detachRouter(this@AboutRouter)
    }

    override fun createView(parentViewGroup: ViewGroup): AboutView {
        return AboutView(viewModel, parentViewGroup)
    }
}
