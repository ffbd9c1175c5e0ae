/*
 * Routes the order-finish screen. It creates OrderFinishView over its view model, detaches itself
 * on back and stacks the edit-cost screen through RibManager. The edit-cost child gets this
 * component as its parent and the interactor, an EditCostCallback, so corrected costs return to
 * correctedCostFlow.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishBuilder.OrderFinishComponent
import ru.aldera.hivetaxidriverapp.ribs.ordereditcost.OrderEditCostBuilder

class OrderFinishRouter constructor(component: OrderFinishComponent) : ViewRouter<OrderFinishView, OrderFinishPresenter, OrderFinishInteractor, OrderFinishComponent>(component) {

    val orderFinishComponent get() = component

    override fun createView(parentViewGroup: ViewGroup) = OrderFinishView(viewModel, parentViewGroup)

    /**
     * Returning true marks the back press as handled once this screen is detached.
     */
    override fun onBackPressed(): Boolean {
        RibManager.detachRouter(this)
        return true
    }

    fun openEditCost(currentCost: String, startCost: String, readOnly: Boolean) {
        RibManager.attachRouter(OrderEditCostBuilder().buildRouter(component, currentCost, startCost, readOnly, interactor))
    }
}
