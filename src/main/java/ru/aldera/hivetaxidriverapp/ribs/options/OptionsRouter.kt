/*
 * Routes the options screen. A back press detaches this router through RibManager and is reported
 * as handled, and createView builds the view over the router's viewModel inside the given parent.
 */
package ru.aldera.hivetaxidriverapp.ribs.options

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsBuilder.OptionsComponent

class OptionsRouter(
    component: OptionsComponent,
) : ViewRouter<OptionsView, OptionsPresenter, OptionsInteractor, OptionsComponent>(
    component,
) {

    override fun onBackPressed(): Boolean {
        RibManager.detachRouter(this)
        return true
    }

    override fun createView(parentViewGroup: ViewGroup): OptionsView {
        return OptionsView(viewModel, parentViewGroup)
    }
}
