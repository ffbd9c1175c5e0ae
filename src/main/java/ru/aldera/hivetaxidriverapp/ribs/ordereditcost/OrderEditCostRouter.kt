/*
 * Creates the cost-editing view from the router's view model and handles back by detaching itself
 * through RibManager.
 */
package ru.aldera.hivetaxidriverapp.ribs.ordereditcost

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter

class OrderEditCostRouter(component: OrderEditCostBuilder.OrderEditCostComponent) :
    ViewRouter<OrderEditCostView, OrderEditCostPresenter, OrderEditCostInteractor, OrderEditCostBuilder.OrderEditCostComponent>(
        component
    ) {

    override fun createView(parentViewGroup: ViewGroup): OrderEditCostView {
        return OrderEditCostView(viewModel, parentViewGroup)
    }

    /**
     * The interactor's dismiss also ends here, so both the toolbar back and the submit path detach
     * the screen this way.
     */
    override fun onBackPressed(): Boolean {
        RibManager.detachRouter(this)
        return true
    }
}
