/*
 * Builds the radars list screen: the parent's component builder receives the callback, the
 * resulting component backs a RadarsRouter, and the router's interactor is linked to that router
 * and attached.
 */
package ru.aldera.hivetaxidriverapp.ribs.radars

import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorBuilder

class RadarsBuilder {
    interface RadarsParentComponent {
        fun getBuilder2(): RadarsComponent.RadarsComponentBuilder

    }
    class RadarsInteractorFactory {
        fun createInteractor(
            driverData: DriverState,
            componentCallback: RadarsInteractor.RadarsCallback
        ): RadarsInteractor {
            return RadarsInteractor(driverData, componentCallback)
        }
    }
    /**
     * Also acts as the editor's parent component, which lets RadarsRouter.openRadarEditor pass it
     * straight to RadarEditorBuilder.
     */
    interface RadarsComponent : RibComponent<RadarsInteractor>, RadarEditorBuilder.RadarEditorParentComponent {

        interface RadarsComponentBuilder {
            fun build(): RadarsComponent

            fun setModel(callback: RadarsInteractor.RadarsCallback): RadarsComponentBuilder
        }

    }

    fun buildRouter(componentBuilder: RadarsParentComponent, componentCallback: RadarsInteractor.RadarsCallback): RadarsRouter {
        val component = componentBuilder.getBuilder2().setModel(componentCallback).build()
        val router = RadarsRouter(component)
        var interactor = router.interactor
        // setRouter precedes onAttach, so the interactor already has its router when it is
        // attached.
        interactor.setRouter(router)
        interactor.onAttach()
        return router
    }

}
