/*
 * Builds the home screen's router and declares the dependency graph it needs. createRouter asks
 * the provider for a HomeComponent builder, wraps the built component in a HomeRouter, then wires
 * the router into its interactor and attaches it. HomeComponent inherits every child screen's
 * parent contract, so HomeRouter can hand the same component to each child builder it calls.
 * HomeInteractorFactory separately constructs the interactor from driver state, the location
 * monitor and the bus.
 */
package ru.aldera.hivetaxidriverapp.ribs.home

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor
import ru.aldera.hivetaxidriverapp.ribs.about.AboutBuilder
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.coronacertificate.CovidBuilder
import ru.aldera.hivetaxidriverapp.ribs.debug.DebugBuilder
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansModule
import ru.aldera.hivetaxidriverapp.ribs.freeride.FreeRideBuilder
import ru.aldera.hivetaxidriverapp.ribs.money.MoneyBuilder
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsBuilder
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushBuilder
import ru.aldera.hivetaxidriverapp.ribs.settings.SettingsBuilder
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsBuilder
import ru.aldera.hivetaxidriverapp.ribs.support.SupportBuilder

class HomeBuilder {
    fun createRouter(homeComponentBuilder: HomeComponentBuilderProvider): HomeRouter {
        val homeRouter = HomeRouter(homeComponentBuilder.homeBuilder().build())
        // The router is handed to its interactor before onAttach, so any work done during attach
        // can already reach the router.
        homeRouter.interactor.run {
            setRouter(homeRouter)
            onAttach()
        }
        return homeRouter
    }

    interface HomeComponentBuilderProvider {
        fun homeBuilder(): HomeComponent.HomeComponentBuilder
    }

    /**
     * Each inherited parent interface is what a child builder accepts, which is why HomeRouter
     * passes this one component straight through.
     */
    interface HomeComponent : RibComponent<HomeInteractor>,
        DriverPlansModule.ParentComponent,
        FreeRideBuilder.FreeRideParentComponent,
        OrdersBuilder.ComponentBuilder,
        CarsBuilder.CarsParentComponent,
        OptionsBuilder.OptionsParentComponent,
        MoneyBuilder.MoneyParentComponent,
        StandsBuilder.ComponentBuilderProvider,
        SettingsBuilder.SettingsComponentBuilderProvider,
        AboutBuilder.AboutComponentProvider,
        PushBuilder.PushBuilderProvider,
        DebugBuilder.DebugParentComponent,
        SupportBuilder.SupportComponentBuilderProvider,
        CovidBuilder.CovidParentComponent {
        /**
         * It is obtained through HomeComponentBuilderProvider.homeBuilder(), and each build() call
         * in createRouter yields the component that the new router owns.
         */
        interface HomeComponentBuilder {
            fun build(): HomeComponent
        }
    }

    /**
     * Each call returns a new HomeInteractor built from the given arguments; nothing is shared
     * between calls.
     */
    class HomeInteractorFactory {
        fun createInteractor(
            driverData: DriverState,
            locationMonitor: LocationMonitor,
            hiveBus: HiveBus
        ): HomeInteractor {
            return HomeInteractor(driverData, locationMonitor, hiveBus)
        }
    }
}
