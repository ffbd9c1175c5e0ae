/*
 * Builds and attaches the driver-plans screen. A parent supplies a component builder, and
 * createRouter builds the component from it, wraps it in a DriverPlansRouter, hands that router to
 * its interactor and then calls the interactor's onAttach. The separate interactor factory makes a
 * DriverPlansInteractor from the driver state and the bus.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans

import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory

class DriverPlansModule {

    interface DriverPlansComponent : RibComponent<DriverPlansInteractor>,
        DefaultDialogFactory.ComponentBuilderProvider {
        interface Builder {
            fun build(): DriverPlansComponent
        }
    }

    class DriverPlansInteractorFactory {
        fun createInteractor(
            driverData: DriverState,
            bus: HiveBus
        ): DriverPlansInteractor {
            return DriverPlansInteractor(driverData, bus)
        }
    }

    fun createRouter(driverPlanComponentBuilder: ParentComponent): DriverPlansRouter {
        val component = driverPlanComponentBuilder.builder.build()
        return DriverPlansRouter(component).also {
            // The router is handed to the interactor before onAttach, so any use of the router
            // during onAttach finds it already set.
            it.interactor.run {
                setRouter(it)
                onAttach()
            }
        }
    }

    /**
     * A parent screen implements this to give the builder that createRouter calls.
     */
    interface ParentComponent {
        val builder: DriverPlansComponent.Builder
    }
}
