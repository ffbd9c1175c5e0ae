/*
 * Assembles the free-ride tariffs screen the same way as the options screen: the parent component
 * hands out a component builder, which receives the tariff list and listener. The built component
 * backs a FreeRideTariffsRouter, whose interactor is given the router and attached before the
 * router is returned. The nested interfaces define what the parent component must provide.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariff
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsInteractor.FreeRideTariffsListener

class FreeRideTariffsBuilder {

    fun createRouter(
            builder: FreeRideTariffsParentComponent,
            tariffsList: List<WS_ClientTariff>,
            onFreeRideTariffsListener: FreeRideTariffsListener): FreeRideTariffsRouter {
        val componentBuilder = builder.getComponentBuilder()
        componentBuilder.setTariffsList(tariffsList)
        componentBuilder.setListener(onFreeRideTariffsListener)

        val component = componentBuilder.build()
        val router = FreeRideTariffsRouter(component)
        // setRouter comes before onAttach so the interactor already has its router when attach
        // runs.
        router.interactor.setRouter(router)
        router.interactor.onAttach()

        return router
    }

    class FreeRideTariffsInteractorFactory {
        /**
         * Builds the interactor directly, skipping the component and its builder.
         */
        fun createInteractor(tariffsList: MutableList<WS_ClientTariff>, onFreeRideTariffsListener: FreeRideTariffsListener): FreeRideTariffsInteractor {
            return FreeRideTariffsInteractor(tariffsList, onFreeRideTariffsListener)
        }
    }

    interface FreeRideTariffsParentComponent {
        fun getComponentBuilder(): FreeRideTariffsComponent.FreeRideTariffsComponentBuilder
    }

    interface FreeRideTariffsComponent : RibComponent<FreeRideTariffsInteractor> {
        interface FreeRideTariffsComponentBuilder {
            fun build(): FreeRideTariffsComponent

            fun setTariffsList(tariffsList: List<WS_ClientTariff>): FreeRideTariffsComponentBuilder

            fun setListener(freeRideTariffsListener: FreeRideTariffsInteractor.FreeRideTariffsListener): FreeRideTariffsComponentBuilder
        }
    }

}
