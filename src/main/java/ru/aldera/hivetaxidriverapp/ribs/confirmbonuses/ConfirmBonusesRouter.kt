/*
 * Router for the bonus-confirmation screen: it builds the view around the interactor, which acts
 * as the view model, and detaches itself through RibManager on back.
 */
package ru.aldera.hivetaxidriverapp.ribs.confirmbonuses

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter

class ConfirmBonusesRouter(component: ConfirmBonusesBuilder.ConfirmBonusesComponent) :
    ViewRouter<ConfirmBonusesView, ConfirmBonusesViewModel, ConfirmBonusesInteractor, ConfirmBonusesBuilder.ConfirmBonusesComponent>(
        component
    ) {

    override fun onBackPressed() : Boolean {
        RibManager.detachRouter(this)
        // Returns true to report the back press as handled.
        return true
    }

        override fun createView(parentViewGroup: ViewGroup): ConfirmBonusesView {
        return ConfirmBonusesView(viewModel, parentViewGroup)
    }
}
