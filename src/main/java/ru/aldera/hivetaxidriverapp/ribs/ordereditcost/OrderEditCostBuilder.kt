/*
 * Builds the cost-editing screen. buildRouter gets a component builder from the holder and passes
 * it the current cost, start cost, editable flag and callback. It builds the component and wraps
 * it in a router. It then links the router's interactor back to that router and attaches it.
 * InteractorFactory creates the interactor from the same four values.
 */
package ru.aldera.hivetaxidriverapp.ribs.ordereditcost

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

class OrderEditCostBuilder {
    interface OrderEditCostComponent : RibComponent<OrderEditCostInteractor> {
        interface ComponentBuilder {
            fun setCurrentCost(currentCost: String): ComponentBuilder
            fun setStartCost(startCost: String): ComponentBuilder
            fun setEditable(isEditable: Boolean): ComponentBuilder
            fun setModel(editCostCallback: OrderEditCostInteractor.EditCostCallback): ComponentBuilder
            fun build(): OrderEditCostComponent
        }
    }

    fun buildRouter(
        componentBuilderHolder: ComponentBuilderHolder,
        currentCost: String,
        startCost: String,
        isEditable: Boolean,
        onEditCostCallback: OrderEditCostInteractor.EditCostCallback
    ): OrderEditCostRouter {
        val component = componentBuilderHolder.componentBuilder()
            .setCurrentCost(currentCost)
            .setStartCost(startCost)
            .setEditable(isEditable)
            .setModel(onEditCostCallback)
            .build()

        val router = OrderEditCostRouter(component)

        // The interactor comes from the router, not from this method. setRouter runs before
        // onAttach, so the router is already linked when the interactor is attached.
        val interactor = router.interactor as OrderEditCostInteractor?
        interactor!!.setRouter(router)

        (interactor as Interactor?)!!.onAttach()

        return router
    }

    class InteractorFactory {
        fun createInteractor(
            currentCost: String, startCost: String,
            isEditable: Boolean,
            editCostCallback: OrderEditCostInteractor.EditCostCallback
        ): OrderEditCostInteractor {
            return OrderEditCostInteractor(currentCost, startCost, isEditable, editCostCallback)
        }
    }

    /**
     * Supplies the component builder that buildRouter configures once and builds in each call.
     */
    interface ComponentBuilderHolder {
        fun componentBuilder(): OrderEditCostComponent.ComponentBuilder
    }
}
