/*
 * Drives navigation for the money-transfer screen. Back detaches it, navigateToMain returns to
 * home, and two tagged dialogs report how a transfer ended. After success, both OK and dismiss pop
 * back to the money screen. After an error, both ask the interactor to cancel validation and stay
 * on this screen. Each dialog is attached through RibManager under its own tag. Any dialog already
 * open under that tag is detached first, so repeated calls leave a single copy.
 */
package ru.aldera.hivetaxidriverapp.ribs.transfer

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyRouter

class TransferMoneyRouter(parentComponent: TransferMoneyRouterBuilder.TransferComponent): ViewRouter<TransferMoneyView, TransferMoneyContract, TransferMoneyInteractor, TransferMoneyRouterBuilder.TransferComponent>(parentComponent) {

    /**
     * These tags let RibManager find an open dialog and detach it before a new one is shown.
     */
    private val successDialogTag = "DefaultDialogconfirmed"
    private val errorDialogTag = "DefaultDialoglimiterror"

    override fun onBackPressed(): Boolean {
        RibManager.detachRouter(this)
        return true
    }

    /**
     * Closes the money screens down to home.
     */
    fun navigateToMain() {
        RibManager.popTo(HomeRouter::class.java.simpleName)
    }

    override fun createView(parentViewGroup: ViewGroup): TransferMoneyView {
        return TransferMoneyView(interactor, parentViewGroup)
    }

    fun showSuccessDialog() {
        // Replacing rather than stacking keeps a second success report from opening a second
        // dialog.
        if (RibManager.findRouter(successDialogTag) != null) {
            RibManager.detachRouter(successDialogTag)
        }
        val model = DefaultDialogModel(null,
                RibManager.getContext().getString(R.string.fragment_transfer_money_success),
                RibManager.getContext().getString(R.string.ok_text),
                null,
                object : DefaultDialogInteractor.PositiveAction {
                    override fun execute() {
                        // OK and dismiss lead to the same place, so the user leaves the transfer
                        // flow however the dialog closes.
                        RibManager.popTo(MoneyRouter::class.java.simpleName)
                    }
                },
                null,
                object : DefaultDialogInteractor.DismissListener {
                    override fun onDismiss() {
                        RibManager.popTo(MoneyRouter::class.java.simpleName)
                    }
                })
        // The dialog router is created with this router's component and registered under the tag
        // checked above.
        RibManager.attachRouter(DefaultDialogFactory().createRouter(component, model, successDialogTag))
    }

    fun showErrorDialog() {
        // The error dialog follows the same replace-before-show rule as the success dialog.
        if (RibManager.findRouter(errorDialogTag) != null) {
            RibManager.detachRouter(errorDialogTag)
        }
        val model = DefaultDialogModel(RibManager.getContext().getString(R.string.fragment_transfer_money_error),
                RibManager.getContext().getString(R.string.fragment_transfer_money_error_subject),
                RibManager.getContext().getString(R.string.ok_text),
                null,
                object : DefaultDialogInteractor.PositiveAction {
                    override fun execute() {
                        // Closing the dialog calls cancelValidation with no navigation, so the
                        // transfer screen stays open.
                        interactor.cancelValidation()
                    }
                },
                null,
                object : DefaultDialogInteractor.DismissListener {
                    override fun onDismiss() {
                        // Dismissing the dialog runs the same reset as OK, so both ways out leave
                        // the same state.
                        interactor.cancelValidation()
                    }
                })
        RibManager.attachRouter(DefaultDialogFactory().createRouter(component, model, errorDialogTag))
    }
}
