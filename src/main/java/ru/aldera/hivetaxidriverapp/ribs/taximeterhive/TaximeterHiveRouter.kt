/*
 * Handles navigation out of the taximeter hive through the app-wide RibManager: it attaches child
 * routers built from the shared component, opens dialogs, and detaches routers by class simple
 * name or tag. The interactor calls these methods; the router only builds and swaps routers.
 * Dialogs are guarded by a tag check, so repeated requests do not stack copies. createView keeps
 * the view so back presses can go to it first.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeterhive

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishBuilder
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder
import ru.aldera.hivetaxidriverapp.taximeter.tariff.CalcResult
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveBuilder.TaximeterHiveComponent

class TaximeterHiveRouter(component: TaximeterHiveComponent) :
    ViewRouter<TaximeterHiveView, TaximeterHiveInteractor, TaximeterHiveInteractorImpl, TaximeterHiveComponent>(component) {

    override fun onBackPressed(): Boolean {
        // Back is always consumed. An existing view decides what back does; without a view, the
        // orders list opens through the interactor's tab rule.
        if (view != null) {
            view!!.onMenuBackPressed()
        } else {
            interactor.onOrdersRequested()
        }
        return true
    }

    fun returnToTaximeter() {
        // The hive's own entry is removed by its class name, and then this router becomes the root
        // again, so it is not attached twice.
        RibManager.detachRouter(TaximeterHiveRouter::class.simpleName!!)
        RibManager.setRootRouter(this)
    }

    /**
     * Gives the interactor access to the component for its component property.
     */
    fun getRibComponent(): TaximeterHiveComponent {
        return component
    }

    override fun createView(parentViewGroup: ViewGroup): TaximeterHiveView {
        // The view is stored so that onBackPressed can tell whether a view exists.
        return TaximeterHiveView(viewModel, parentViewGroup).also { view = it }
    }

    fun showOrderDetails(orderId: Long) {
        RibManager.attachRouter(OrderDetailsBuilder().buildRouter(component, orderId))
    }

    fun showOrderLateArrival(orderId: Long) {
        RibManager.attachRouter(OrderLateArrivalModule().buildRouter(component, orderId))
    }

    fun showCancelOrderDialog(onDecline: () -> Unit) {
        // The same tag is passed to createRouter, so this check matches the dialog it creates. A
        // second tap while the dialog is open does nothing.
        if (!RibManager.isAttached("dialog_cancel_order")) {
            val dialogModel = DefaultDialogModel(
                RibManager.getContext().getString(R.string.dialog_order_cancel_title),
                RibManager.getContext().getString(R.string.order_do_reject),
                RibManager.getContext().getString(R.string.yes),
                RibManager.getContext().getString(R.string.no),
                OnDeclineCallback(onDecline)
            )
            RibManager.attachRouter(
                DefaultDialogFactory().createRouter(
                    component, dialogModel, "dialog_cancel_order"
                )
            )
        }
    }

    fun showOrderFinish(orderId: Long, theRide: CalcResult, ride: CalcResult?) {
        RibManager.attachRouter(OrderFinishBuilder().buildRouter(component, orderId, theRide, ride))
    }

    fun showOrdersList(tabIndex: Int) {
        // The router registered under HomeRouter's simple name is detached first, so the orders
        // list replaces it instead of stacking over it.
        RibManager.detachRouter(HomeRouter::class.simpleName!!)
        RibManager.attachRouter(OrdersBuilder().createRouter(component, tabIndex))
    }

    /**
     * `finishRadius` fills the placeholder in the message through String.format with the default
     * locale.
     */
    fun showValidateFinishError(finishRadius: Int) {
        // Guarded by its own tag, so repeated validation failures show only one error dialog.
        if (!RibManager.isAttached("TAG_DIALOG_ERROR_VALIDATE_FINISH_ORDER")) {
            val text = RibManager.getContext().getString(R.string.error_error_validate_finish_order)
            val dialogModel = DefaultDialogModel(
                message = String.format(text, finishRadius),
                positiveText = RibManager.getContext().getString(R.string.ok)
            )
            RibManager.attachRouter(
                DefaultDialogFactory().createRouter(
                    component, dialogModel, "TAG_DIALOG_ERROR_VALIDATE_FINISH_ORDER"
                )
            )
        }
    }

    fun showValidateAddress(orderId: Long, replaceMode: Boolean) {
        // The interactor is passed along; TaximeterHiveInteractorImpl implements
        // OnAddressValidateSuccessListener, and its onSuccess emits on events.
        RibManager.attachRouter(
            ValidateAddressBuilder().build(
                component, orderId, replaceMode, interactor
            )
        )
    }

    /**
     * Wraps a plain lambda in the dialog's PositiveAction interface; execute just calls it.
     */
    private class OnDeclineCallback(val onDecline: () -> Unit) :
        DefaultDialogInteractor.PositiveAction {
        override fun execute() {
            onDecline()
        }
    }
}
