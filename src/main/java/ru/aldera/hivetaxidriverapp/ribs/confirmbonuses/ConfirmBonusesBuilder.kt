/*
 * Assembles the bonus-confirmation RIB. buildRouter takes the component builder supplied by the
 * parent through ParentComponent and gives it the bonus and cash amounts. It builds the component,
 * wraps it in a router, links the router's interactor back to that router and attaches the
 * interactor. InteractorFactory is a separate way to make an interactor straight from the same two
 * amounts.
 */
package ru.aldera.hivetaxidriverapp.ribs.confirmbonuses

import java.math.BigDecimal
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

/**
 * Builder для RIB'а подтверждения оплаты бонусами.
 */
class ConfirmBonusesBuilder{

    class InteractorFactory {
        fun createInteractor(bonusCost: BigDecimal?, currentCost: BigDecimal?): ConfirmBonusesInteractor {
            return ConfirmBonusesInteractor(bonusCost, currentCost)
        }
    }


        fun buildRouter(
        componentBuilder: ParentComponent,
        bonusCost: BigDecimal?,
        currentCost: BigDecimal?
    ): ConfirmBonusesRouter {
        val component = componentBuilder
            .confirmBonusesComponentBuilder
            .setBonusCost(bonusCost)
            .setCashCost(currentCost)
            .build()
        val router: ConfirmBonusesRouter = ConfirmBonusesRouter(component)
        val interactor = router.interactor
        // The link is set before onAttach, so getRouter already works while the interactor
        // attaches; dismiss relies on this link to reach the router.
        interactor.setRouter(router)
        interactor.onAttach()
        return router
    }

    interface ParentComponent {
        val confirmBonusesComponentBuilder: ConfirmBonusesComponent.ComponentBuilder
    }

    /**
     * Интерфейс компонента фичи с Interactor'ом, Router'ом...
     */
    interface ConfirmBonusesComponent : RibComponent<ConfirmBonusesInteractor> {
        interface ComponentBuilder {
            /**
             * Both setters accept null amounts.
             */
            fun setCashCost(cost: BigDecimal?): ComponentBuilder
            fun setBonusCost(cost: BigDecimal?): ComponentBuilder
            fun build(): ConfirmBonusesComponent
        }
    }
}
