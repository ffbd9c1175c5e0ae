/*
 * Builds the order-finish screen and wires its parts together. buildRouter gets a component
 * builder from the provider, sets the address id, the ride and the optional previous ride, and
 * builds the component. It then wraps the component in an OrderFinishRouter, gives the interactor
 * that router and finally calls onAttach. InteractorFactory passes its addressId on as the
 * interactor's orderId.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderfinish

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.confirmbonuses.ConfirmBonusesBuilder
import ru.aldera.hivetaxidriverapp.ribs.ordereditcost.OrderEditCostBuilder
import ru.aldera.hivetaxidriverapp.taximeter.tariff.CalcResult
import ru.aldera.hivetaxidriverapp.util.SoundPlayer

class OrderFinishBuilder {

    /**
     * The component also serves as the parent for the edit-cost and confirm-bonuses screens, which
     * take it through the two extra interfaces.
     */
    interface OrderFinishComponent: RibComponent<OrderFinishInteractor>, OrderEditCostBuilder.ComponentBuilderHolder, ConfirmBonusesBuilder.ParentComponent {
        interface ComponentBuilder {
            fun setAddressId(addressId: Long):ComponentBuilder
            fun setRide(ride: CalcResult):ComponentBuilder
            fun setPreviousRide(previousRide: CalcResult?):ComponentBuilder
            fun build(): OrderFinishComponent
        }
    }

    interface ComponentBuilderProvider {
        fun orderFinishBuilder(): OrderFinishComponent.ComponentBuilder
    }

    fun buildRouter(componentBuilder: ComponentBuilderProvider, addressId: Long, theRide: CalcResult, previousRide: CalcResult?): OrderFinishRouter {
        val component = componentBuilder.orderFinishBuilder()
                .setAddressId(addressId)
                .setRide(theRide)
                .setPreviousRide(previousRide)
                .build()
        // setRouter must come before onAttach, because the interactor reads its router through a
        // cast on getRouter and has none until this call.
        return OrderFinishRouter(component).also {
            it.interactor.setRouter(it)
            it.interactor.onAttach()
        }
    }

    class InteractorFactory constructor() {
        fun createInteractor(addressId: Long, theRide: CalcResult, previousRide: CalcResult?, driverData: DriverState, soundPlayer: SoundPlayer, bus: HiveBus) : OrderFinishInteractor {
            return OrderFinishInteractor(addressId, theRide, previousRide, driverData, soundPlayer, bus)
        }
    }
}
