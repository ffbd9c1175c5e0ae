/*
 * Assembles the map sheet for one order. create builds the component with the order id, wraps it
 * in a MapSheetRouter, then binds the router's interactor and attaches it. InteractorFactory
 * supplies the interactor's dependencies and takes the CentralLoginHelper from ApiProvider.
 */
package ru.aldera.hivetaxidriverapp.ribs.mapsheet

import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.address.AppPreferences
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

class MapSheetRouterFactory {

    fun create(orderId: Long, component: MapSheetParentComponent): MapSheetRouter {
        return component.builder()
            .orderId(orderId)
            .build()
            .let {
                MapSheetRouter(it).apply router@{
                    // setRouter comes before onAttach, so the bus handlers registered there
                    // already find a router when they close the sheet. The router@ label lets the
                    // interactor's apply block refer to the router.
                    interactor.apply {
                        setRouter(this@router)
                        onAttach()
                    }
                }
            }
    }

    class InteractorFactory {
        fun create(
            orderId: Long,
            bus: HiveBus,
            driverData: DriverState,
            locationMonitor: LocationMonitor,
            settingsDriver: AppPreferences,
            apiProvider: ApiProvider
        ): MapSheetInteractor {
            return MapSheetInteractor(
                orderId,
                bus,
                driverData,
                locationMonitor,
                settingsDriver,
                apiProvider.getCentralLoginHelper()
            )
        }
    }

    interface MapSheetComponent : RibComponent<MapSheetInteractor> {

        interface Builder {

            fun orderId(orderId: Long): Builder

            fun build(): MapSheetComponent

        }
    }

    interface MapSheetParentComponent {
        fun builder(): MapSheetComponent.Builder
    }


}
