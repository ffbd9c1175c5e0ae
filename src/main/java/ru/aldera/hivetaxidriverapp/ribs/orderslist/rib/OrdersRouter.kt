package ru.aldera.hivetaxidriverapp.ribs.orderslist.rib

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsBuilder

class OrdersRouter(
    component: OrdersBuilder.Component
) : ViewRouter<OrdersView, OrdersPresenter, OrdersInteractor, OrdersBuilder.Component>(component) {

    override fun onBackPressed(): Boolean {
        RibManager.detachRouter(this)
        return true
    }

    fun getRadarsComponent(): RadarsBuilder.RadarsParentComponent = component

    override fun createView(parentViewGroup: ViewGroup) = OrdersView(viewModel, parentViewGroup)

}
