/*
 * Creates the dialog view on the presenter and sends back presses to the interactor's dismiss
 * handling. Closing goes through RibManager, which detaches this router.
 */
package ru.aldera.hivetaxidriverapp.ribs.defaultdialog

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter

class DefaultDialogRouter(component: DefaultDialogFactory.DefaultDialogComponent) :
    ViewRouter<DefaultDialogView, DefaultDialogPresenter, DefaultDialogInteractor, DefaultDialogFactory.DefaultDialogComponent>(
        component
    ) {

    override fun onBackPressed(): Boolean {
        interactor.onDismiss()
        // Back is always consumed, even when the model is not cancelable and the dismiss did
        // nothing.
        return true
    }

    fun detachDialog() {
        RibManager.detachRouter(this)
    }

    override fun createView(parentViewGroup: ViewGroup) = DefaultDialogView(viewModel, parentViewGroup)
}
