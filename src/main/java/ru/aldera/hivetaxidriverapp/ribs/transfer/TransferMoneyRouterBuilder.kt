/*
 * Assembles the money-transfer screen. createRouter gets a component builder from the provider,
 * builds the component and wraps it in a TransferMoneyRouter, then links that router's interactor
 * back to it and attaches the interactor. InteractorFactory separately constructs the interactor
 * from a bus and driver state.
 */
package ru.aldera.hivetaxidriverapp.ribs.transfer

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory

class TransferMoneyRouterBuilder {

    interface TransferComponent : RibComponent<TransferMoneyInteractor>, DefaultDialogFactory.ComponentBuilderProvider {
        interface ComponentBuilder {
            fun build(): TransferComponent
        }
    }

    interface TransferBuilderProvider {
        fun getComponentBuilder8(): TransferComponent.ComponentBuilder
    }

    fun createRouter(componentBuilder: TransferBuilderProvider): TransferMoneyRouter {
        val component = componentBuilder.getComponentBuilder8().build()
        val router = TransferMoneyRouter(component)
        val transferMoneyInteractor = router.interactor
        // The interactor receives its router before onAttach runs, so attach logic can already
        // reach the router.
        transferMoneyInteractor.setRouter(router)
        transferMoneyInteractor.onAttach()

        return router
    }

    class InteractorFactory {
        fun createInteractor(bus: HiveBus, driverData: DriverState): TransferMoneyInteractor {
            return TransferMoneyInteractor(driverData, bus)
        }
    }
}
