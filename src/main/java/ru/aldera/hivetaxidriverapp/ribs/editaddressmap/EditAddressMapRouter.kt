/*
 * Routes the edit-address-map screen: it creates and keeps its view, passes back presses to that
 * view, and detaches itself through RibManager when it has no view.
 */
package ru.aldera.hivetaxidriverapp.ribs.editaddressmap

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter

class EditAddressMapRouter(component: EditAddressMapBuilder.EditAddressMapComponent) : ViewRouter<EditAddressMapView,
        EditAddressMapInteractorInterface, EditAddressMapInteractor, EditAddressMapBuilder.EditAddressMapComponent>(component) {

    /**
     * Always reports the back press as handled. When a view exists, the view decides whether to
     * close the search panel or pass the press on to the interactor.
     */
    override fun onBackPressed(): Boolean {
        val currentView = view
        if(currentView != null)
            currentView.handleBack()
        else
            dismiss()

        return true
    }

    fun dismiss(){
        RibManager.detachRouter(this)
    }

    /**
     * The view must be set before returning, or onBackPressed would find no view and dismiss the
     * screen.
     */
    override fun createView(parentViewGroup: ViewGroup): EditAddressMapView {
        val view = EditAddressMapView(viewModel, parentViewGroup)
        this.view = view
        return view
    }

}
