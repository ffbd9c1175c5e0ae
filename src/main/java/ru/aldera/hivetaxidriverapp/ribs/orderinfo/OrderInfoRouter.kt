/*
 * Routes the order info screen. It builds the view from the component's interactor and detaches
 * itself through RibManager, and back presses are handled the same way.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfo

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter

/**
 * createView depends only on viewModel: the component's interactor, which must implement
 * OrderInfoInteractor.
 */
class OrderInfoRouter protected constructor(component: RibComponent<Interactor>) :
    ViewRouter<OrderInfoView, OrderInfoInteractor, Interactor, RibComponent<Interactor>>(component) {
    /**
     * Back is always consumed: the router detaches itself and returns true, so no other handler
     * sees the press.
     */
    override fun onBackPressed(): Boolean {
        detachFromParent()
        return true
    }

    fun detachFromParent() {
        RibManager.detachRouter(this)
    }

    public override fun createView(parentViewGroup: ViewGroup): OrderInfoView {
        return OrderInfoView(viewModel, parentViewGroup)
    }
}
