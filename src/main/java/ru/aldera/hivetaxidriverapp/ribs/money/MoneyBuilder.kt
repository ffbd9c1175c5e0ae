/*
 * Builds the money screen's router: a parent component supplies a component builder, and the built
 * component goes into a new MoneyRouter. The router's interactor is then given that router and
 * attached before the router is returned. The component also serves as provider for the payments
 * and transfer builders, and a separate factory makes the interactor from driver state and the
 * bus.
 */
package ru.aldera.hivetaxidriverapp.ribs.money

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsBuilder
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferMoneyRouterBuilder

class MoneyBuilder {

    fun createRouter(moneyComponentBuilder: MoneyParentComponent): MoneyRouter {
        val component: MoneyComponent = moneyComponentBuilder.getMoneyComponentBuilder().build()
        val router = MoneyRouter(component)
        // setRouter runs before onAttach, so the interactor already holds its router during
        // attach.
        router.interactor.apply {
            setRouter(router)
            onAttach()
        }
        return router
    }

    interface MoneyComponent : RibComponent<MoneyInteractor>,
            PaymentsBuilder.ComponentBuilderProvider,
            TransferMoneyRouterBuilder.TransferBuilderProvider {
        interface MoneyComponentBuilder {
            fun build(): MoneyComponent
        }
    }

    interface MoneyParentComponent {
        fun getMoneyComponentBuilder(): MoneyComponent.MoneyComponentBuilder
    }

    class InteractorFactory {
        fun createInteractor(driverData: DriverState, bus: HiveBus): MoneyInteractor {
            return MoneyInteractor(driverData, bus)
        }
    }
}
