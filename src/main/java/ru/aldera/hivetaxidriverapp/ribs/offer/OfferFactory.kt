/*
 * Builds an offer RIB for one address. A provider supplies the component builder, which gets the
 * address id before it is built. The component is wrapped in a router that is given a tag, and the
 * router's interactor is linked back to the router before it is attached. A nested factory makes
 * the interactor from driver state, preferences, sound, location, the bus and one service taken
 * from the API provider.
 */
package ru.aldera.hivetaxidriverapp.ribs.offer

import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.address.AppPreferences
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder
import ru.aldera.hivetaxidriverapp.util.SoundPlayer

class OfferFactory {

    fun createOfferRouter(builder: ComponentBuilderProvider, addressId: Long, componentTag: String): OfferRouter {

        val componentBuilder = builder.offerBuilder() // build component
        // build() takes no arguments, so this call is the only way the address id reaches the
        // component.
        componentBuilder.setAddressId(addressId)
        val component = componentBuilder.build()
        val router = OfferRouter(component)
        router.setTag(componentTag) // set tag

        val interactor = router.interactor
        // The interactor gets its router before onAttach runs, so attach logic already has the
        // router.
        interactor.setRouter(router)
        interactor.onAttach()

        return router
    }

    interface ComponentBuilderProvider {
        fun offerBuilder(): OfferComponent.Builder
    }

    /**
     * One component serves as the offer RIB component and also as the builder source for the
     * orders list and the default dialog.
     */
    interface OfferComponent : RibComponent<OfferInteractor>, OrdersBuilder.ComponentBuilder, DefaultDialogFactory.ComponentBuilderProvider {
        interface Builder {
            fun setAddressId(addressId: Long): Builder
            fun build(): OfferComponent
        }
    }

    class OfferInteractorFactory {

        fun createOfferInteractor(addressId: Long,
                                  driverData: DriverState,
                                  settingsDriver: AppPreferences,
                                  apiProvider: ApiProvider,
                                  soundPlayer: SoundPlayer,
                                  locationMonitor: LocationMonitor,
                                  bus: HiveBus): OfferInteractor {

            // Only this one service is taken from the provider, and the interactor gets that
            // service, not the whole provider.
            val centralApiService = apiProvider.centralLoginHelper
            // The argument order differs from this method's parameters: bus is passed before
            // locationMonitor.
            return OfferInteractor(addressId, driverData, settingsDriver, centralApiService, soundPlayer, bus, locationMonitor)
        }
    }
}
