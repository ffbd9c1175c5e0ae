/*
 * Builds the free-ride flow: a parent supplies a component builder, and createRouter builds the
 * component, wraps it in a FreeRideRouter and starts that router's interactor. The component also
 * extends the parent-component interfaces of the tariffs, options and address-list builders. That
 * lets the router hand this one component to each child builder.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeride

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
import ru.aldera.hivetaxidriverapp.ribs.freerideoptions.FreeRideOptionsBuilder
import ru.aldera.hivetaxidriverapp.ribs.freeridetariffs.FreeRideTariffsBuilder
import ru.aldera.hivetaxidriverapp.util.SoundPlayer

class FreeRideBuilder {

    interface FreeRideParentComponent {
        val freeRideComponentBuilder: FreeRideComponent.FreeRideComponentBuilder
    }

    class FreeRideInteractorFactory {
        fun createInteractor(bus: HiveBus, soundPlayer: SoundPlayer): FreeRideInteractor {
            return FreeRideInteractor(bus, soundPlayer)
        }
    }

    interface FreeRideComponent : RibComponent<FreeRideInteractor>, FreeRideOptionsBuilder.FreeRideOptionsParentComponent,
        FreeRideTariffsBuilder.FreeRideTariffsParentComponent, EditAddressListBuilder.ParentComponent {
        interface FreeRideComponentBuilder {
            fun build(): FreeRideComponent
        }
    }

    /**
     * The interactor is given its router before onAttach. onAttach sends the tariff request, and
     * the bus replies to it reach the router through the interactor's router property.
     */
    fun createRouter(componentBuilder: FreeRideParentComponent): FreeRideRouter {
        val router = FreeRideRouter(componentBuilder.freeRideComponentBuilder.build())
        val interactor = router.interactor
        interactor.setRouter(router)
        interactor.onAttach()
        return router
    }

}
