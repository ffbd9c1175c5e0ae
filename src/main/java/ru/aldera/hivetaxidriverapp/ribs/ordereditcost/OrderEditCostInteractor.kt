/*
 * Serves as the view's presenter: it exposes the cost strings and read-only flag, sends a
 * submitted cost to the callback, and closes the screen through its router.
 */
package ru.aldera.hivetaxidriverapp.ribs.ordereditcost

import java.math.BigDecimal
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class OrderEditCostInteractor(
    override val currentCost: String,
    override val startCost: String,
    override val isReadOnly: Boolean,
    private val editCostCallback: EditCostCallback
) : Interactor(), OrderEditCostPresenter {

    /**
     * Read on each access, so it depends on buildRouter having called setRouter first.
     */
    private val orderEditCostRouter: OrderEditCostRouter
        get() = getRouter()

    override fun submitCost(correctedCost: BigDecimal) {
        editCostCallback.onCostChanged(correctedCost)
    }

    override fun dismiss() {
        orderEditCostRouter.onBackPressed()
    }

    interface EditCostCallback {
        fun onCostChanged(correctedCost: BigDecimal)
    }
}
