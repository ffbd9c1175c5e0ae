/*
 * Routes the offer screen: it builds the offer view and drives navigation through RibManager's
 * router stack. Closing detaches this router. Showing the orders list pops back to the home router
 * and then attaches a new orders router. Declining goes through a confirmation dialog whose
 * positive action calls the caller's lambda.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer

import android.view.ViewGroup
import android.widget.Toast
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder

class OfferRouter(component: OfferFactory.OfferComponent) :
    ViewRouter<OfferView, OfferRibView,
            OfferInteractor, OfferFactory.OfferComponent>(component) {

    override fun onBackPressed(): Boolean = true

    override fun createView(parentViewGroup: ViewGroup): OfferView = OfferView(viewModel, parentViewGroup)

    fun closeOffer() = RibManager.detachRouter(this)

    fun showOrdersList(isTaking: Boolean) {
        val tag = HomeRouter::class.simpleName!!
        // Popping to the router tagged with HomeRouter's simple name first makes the orders list
        // attach above home rather than above the offer.
        RibManager.popTo(tag)

        // isTaking is passed on as 1 when true and as 0 when false.
        RibManager.attachRouter(OrdersBuilder().createRouter(component, if(isTaking) 1 else 0))
    }

    fun showAutoOfferError() {
        Toast.makeText(RibManager.getContext(), R.string.dialog_auto_offer_error_message, Toast.LENGTH_LONG).show()
    }

    fun showDeclineConfirmation(onDecline: () -> Unit) {
        // A fixed tag lets the isAttached check find an open dialog, so repeated taps don't stack
        // duplicate dialogs.
        val tag = "DialogConfirmDeclineOrder"
        // The confirmation dialog is already shown
        if (RibManager.isAttached(tag)) return

        val dialogModel = DefaultDialogModel(
            RibManager.getContext().getString(R.string.dialog_order_cancel_title),
            RibManager.getContext().getString(R.string.order_do_reject),
            RibManager.getContext().getString(R.string.yes),
            RibManager.getContext().getString(R.string.no),
            DeclineCallback(onDecline)
        )
        val dialogRouter = DefaultDialogFactory().createRouter(component, dialogModel, tag)

        RibManager.attachRouter(dialogRouter)
    }

    /**
     * Adapts the plain lambda to the dialog's PositiveAction interface, so onDecline runs only
     * when that action executes.
     */
    private class DeclineCallback(
        private val onDecline: () -> Unit
    ) : DefaultDialogInteractor.PositiveAction {

        override fun execute() {
            onDecline()
        }
    }
}
