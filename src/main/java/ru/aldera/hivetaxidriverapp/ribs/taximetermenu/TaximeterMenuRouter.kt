/*
 * Creates the menu view from the interactor's view model and exposes the component for child
 * screens. A back press detaches this router through RibManager.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximetermenu

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter

class TaximeterMenuRouter(component: TaximeterMenuBuilder.TaximeterMenuComponent) : ViewRouter<TaximeterMenuView, TaximeterMenuInteractorContract, TaximeterMenuInteractor, TaximeterMenuBuilder.TaximeterMenuComponent>(component) {

    override fun onBackPressed(): Boolean {
        RibManager.detachRouter(this)
        // Returning true marks the back press as handled.
        return true
    }

    override fun createView(parentViewGroup: ViewGroup): TaximeterMenuView {
        return TaximeterMenuView(viewModel, parentViewGroup)
    }

    fun getMenuComponent(): TaximeterMenuBuilder.TaximeterMenuComponent {
        return component
    }
}
