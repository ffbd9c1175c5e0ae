/*
 * Hosts the validation screen. It creates a ValidateAddressView bound to its view model and hands
 * its component to the interactor. On back press it removes itself through RibManager, returning
 * true so the press counts as handled.
 */
package ru.aldera.hivetaxidriverapp.ribs.validateaddress

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder.ValidateAddressComponent

class ValidateAddressRouter constructor(component: ValidateAddressComponent) :
        ViewRouter<ValidateAddressView, ValidateAddressInteractor, ValidateAddressInteractorImpl, ValidateAddressComponent>(component) {
    override fun onBackPressed(): Boolean {
        RibManager.detachRouter(this)
        return true
    }

    public fun getComponent5(): ValidateAddressComponent = component

    override fun createView(parentViewGroup: ViewGroup): ValidateAddressView = ValidateAddressView(viewModel, parentViewGroup)
}
