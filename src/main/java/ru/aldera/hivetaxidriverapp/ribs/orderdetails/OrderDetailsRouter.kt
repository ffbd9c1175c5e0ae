/*
 * Routes the order-details screen. onBackPressed detaches this router via RibManager and returns
 * true to mark the press as handled, while createView builds the view from the router's viewModel
 * inside the parent.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderdetails

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder.OrderDetailsComponent

class OrderDetailsRouter(
    component: OrderDetailsComponent,
) : ViewRouter<OrderDetailsView, OrderDetailsPresenter, OrderDetailsInteractor, OrderDetailsComponent>(
    component,
) {

    override fun onBackPressed(): Boolean {
        RibManager.detachRouter(this)
        return true
    }

    override fun createView(parentViewGroup: ViewGroup): OrderDetailsView {
        return OrderDetailsView(viewModel, parentViewGroup)
    }
}
