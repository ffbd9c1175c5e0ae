/*
 * Creates the options view bound to the router's view model and sends the system back press into
 * the same dismiss path as the toolbar back button.
 */
package ru.aldera.hivetaxidriverapp.ribs.freerideoptions

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsBuilder.FreeRideOptionsComponent

class FreeRideOptionsRouter(component: FreeRideOptionsComponent) : ViewRouter<FreeRideOptionsView, FreeRideOptionsPresenter, FreeRideOptionsInteractor, FreeRideOptionsComponent>(component) {
    
    override fun createView(parentViewGroup: ViewGroup): FreeRideOptionsView = FreeRideOptionsView(viewModel, parentViewGroup)
    
    override fun onBackPressed(): Boolean {
        interactor.dismiss()
        // Returning true marks the back press as consumed.
        return true
    }
}
