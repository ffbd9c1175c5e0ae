package ru.aldera.hivetaxidriverapp.ribs.orderwork

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogInteractor
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder

class OrderWorkRouter(
    component: OrderWorkBuilder.Component
) : ViewRouter<OrderWorkView, OrderWorkPresenter, OrderWorkInteractor, OrderWorkBuilder.Component>(component) {

    override fun onBackPressed(): Boolean {
        closeScreen()
        return true
    }

    fun closeScreen() {
        RibManager.detachRouter(this)
    }

    override fun createView(parentViewGroup: ViewGroup) = OrderWorkView(viewModel, parentViewGroup)

    fun showLateArrival(orderId: Long) {
        val parentComponent = component
        RibManager.attachRouter(OrderLateArrivalModule().buildRouter(parentComponent, orderId))
    }

    fun showOrdersList() {
        RibManager.popTo(HomeRouter::class.simpleName!!)

        val parentComponent = component
        val router = OrdersBuilder().createRouter(parentComponent, tabIndex = 1)
        RibManager.attachRouter(router)
    }

    fun showDeclineDialog(onDecline: () -> Unit) {
        if (RibManager.isAttached("dialog_cancel_order")) return

        val dialogModel = DefaultDialogModel(
            title = RibManager.getContext().getString(R.string.dialog_order_cancel_title),
            message = RibManager.getContext().getString(R.string.order_do_reject),
            positiveText = RibManager.getContext().getString(R.string.yes),
            negativeText = RibManager.getContext().getString(R.string.no),
            positiveAction = object : DefaultDialogInteractor.PositiveAction {
                override fun execute() {
                    onDecline()
                }
            }
        )
        val parentComponent = component
        val router = DefaultDialogFactory().createRouter(parentComponent, dialogModel, "dialog_cancel_order")
        RibManager.attachRouter(router)
    }
}
