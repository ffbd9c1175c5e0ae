/*
 * Assembles the free-ride options screen: createRouter takes a component builder from the parent
 * component and gives it the listener and options list. It then builds the component and wraps it
 * in a FreeRideOptionsRouter, whose interactor is wired back to that router and attached before
 * the router is returned. The nested interfaces state what the parent component must provide so
 * that builder can be obtained.
 */
package ru.aldera.hivetaxidriverapp.ribs.freerideoptions

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ClientTariffOption
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsInteractor.FreeRideOptionsListener

class FreeRideOptionsBuilder {

    fun createRouter(componentBuilder: FreeRideOptionsParentComponent, optionsList: List<WS_ClientTariffOption>, onFreeRideOptionsListener: FreeRideOptionsListener): FreeRideOptionsRouter {
        val builder = componentBuilder.getComponentBuilder10()
        builder.setModel(onFreeRideOptionsListener)
        builder.setOptionsList(optionsList)

        val component = builder.build()
        val route = FreeRideOptionsRouter(component)
        // Setting the router before onAttach means the interactor already holds its router when
        // its attach logic runs.
        route.interactor.setRouter(route)
        route.interactor.onAttach()

        return route
    }

    class FreeRideOptionsInteractorFactory {
        /**
         * Builds the interactor straight from the list and listener, without going through the
         * component or its builder.
         */
        fun createInteractor(optionsList: MutableList<WS_ClientTariffOption>, onFreeRideOptionsListener: FreeRideOptionsListener): FreeRideOptionsInteractor {
            return FreeRideOptionsInteractor(optionsList, onFreeRideOptionsListener)
        }
    }

    interface FreeRideOptionsParentComponent {
        fun getComponentBuilder10(): FreeRideOptionsComponent.FreeRideOptionsComponentBuilder
    }


    interface FreeRideOptionsComponent : RibComponent<FreeRideOptionsInteractor> {

        interface FreeRideOptionsComponentBuilder {
            fun setModel(routerListener: FreeRideOptionsInteractor.FreeRideOptionsListener): FreeRideOptionsComponentBuilder

            fun setOptionsList(optionsList: List<WS_ClientTariffOption>): FreeRideOptionsComponentBuilder

            fun build(): FreeRideOptionsComponent
        }
    }

}
