package ru.aldera.hivetaxidriverapp.ribs.orderinfo

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter

/**
 * Built with a null component, so createView depends only on viewModel.
 */
class OrderInfoRouter protected constructor() : ViewRouter<OrderInfoView, OrderInfoInteractor, Any, Any>(null) {
    /**
     * Back always detaches this router and reports the press as handled.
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
