/*
 * Assembles the options screen. buildRouter gets a component from the parent, wraps it in a
 * router, links the router's interactor back to that router and attaches the interactor before
 * returning it. The nested interfaces are the component contracts the parent must supply, and the
 * factory builds an interactor from driver state and the bus.
 */
package ru.aldera.hivetaxidriverapp.ribs.options

import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

class OptionsBuilder {

    fun buildRouter(componentBuilder: OptionsParentComponent): OptionsRouter {
        val component = componentBuilder
            .createComponentBuilder()
            .build()
        val router = OptionsRouter(component)
        val interactor = router.interactor
        // The router must be set before onAttach, so back handling can reach it once the
        // interactor is live.
        interactor.setRouter(router)
        interactor.onAttach()
        return router
    }

    interface OptionsParentComponent {
        fun createComponentBuilder(): OptionsComponent.OptionsComponentBuilder
    }

    interface OptionsComponent : RibComponent<OptionsInteractor> {
        interface OptionsComponentBuilder {
            fun build(): OptionsComponent
        }
    }

    class OptionsInteractorFactory {
        fun createInteractor(driverData: DriverState, bus: HiveBus): OptionsInteractor {
            return OptionsInteractor(driverData, bus)
        }
    }
}
