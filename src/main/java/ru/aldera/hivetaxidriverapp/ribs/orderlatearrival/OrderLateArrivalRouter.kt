/*
 * Routes the late arrival screen: it creates the view from the view model and handles back by
 * detaching itself.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderlatearrival

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter

class OrderLateArrivalRouter(component: OrderLateArrivalModule.OrderLateArrivalComponent) :
    ViewRouter<OrderLateArrivalView, OrderLateArrivalPresenter, OrderLateArrivalInteractor, OrderLateArrivalModule.OrderLateArrivalComponent>(
        component
    ) {

    override fun createView(parentViewGroup: ViewGroup) = OrderLateArrivalView(viewModel, parentViewGroup)

    override fun onBackPressed(): Boolean {
        // Always returns true, so the back press counts as handled once the router is detached.
        RibManager.detachRouter(this)
        return true
    }
}
