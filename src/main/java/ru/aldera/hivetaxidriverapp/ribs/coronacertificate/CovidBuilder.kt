/*
 * Builds the certificate RIB: the parent supplies a component builder, the built component goes
 * into CovidRouter, and the router's interactor is then given the router and attached.
 * CovidInteractorModule makes the interactor from the shift's DriverState.
 */
package ru.aldera.hivetaxidriverapp.ribs.coronacertificate

import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

class CovidBuilder {

    /**
     * The interactor gets its router before onAttach, so its attach logic can already route.
     */
    fun createRouter(parent: CovidParentComponent): CovidRouter {
        val router = CovidRouter(parent.getCoronaCertificateBuilder().build())
        router.interactor.apply {
            setRouter(router)
            // onAttach runs here, in the builder, so the caller gets a router whose interactor is
            // already attached.
            onAttach()
        }
        return router
    }

    interface CovidParentComponent {
        fun getCoronaCertificateBuilder(): CovidComponent.CovidComponentBuilder
    }

    interface CovidComponent : RibComponent<CovidInteractor> {
        interface CovidComponentBuilder {
            fun build(): CovidComponent
        }
    }

    class CovidInteractorModule {
        /**
         * The interactor holds this DriverState and reads it again on every certificateHtml call.
         */
        fun createInteractor(driverData: DriverState): CovidInteractor {
            return CovidInteractor(driverData)
        }
    }
}
