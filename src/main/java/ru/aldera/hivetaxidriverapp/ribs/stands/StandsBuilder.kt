/*
 * Wires the stands screen together. createRouter builds a StandsComponent from the provider, wraps
 * it in a StandsRouter, then gives that router to its interactor and attaches the interactor.
 * InteractorFactory builds the interactor from driver state and the event bus.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands

import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

class StandsBuilder {

    fun createRouter(standComponentBuilder: ComponentBuilderProvider): StandsRouter
    {
        val component = standComponentBuilder.componentBuilder5.build()
        return StandsRouter(component).apply {
            // The router is set first so the interactor can reach it once onAttach starts bus
            // handling.
            interactor.setRouter(this)
            interactor.onAttach()
        }
    }

    interface ComponentBuilderProvider {
        val componentBuilder5: StandsComponent.Builder
    }

    interface StandsComponent : RibComponent<StandsInteractor> {
        interface Builder {
            fun build(): StandsComponent
        }
    }

    class InteractorFactory {

        fun createInteractor(driverData: DriverState, bus: HiveBus): StandsInteractor =
            StandsInteractor(driverData, bus)
    }
}
