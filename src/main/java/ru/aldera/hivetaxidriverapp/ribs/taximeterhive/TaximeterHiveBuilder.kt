/*
 * Builds and wires the taximeter hive screen for one order. A parent component supplies a
 * component builder, which receives the order id and produces a TaximeterHiveComponent.
 * createRouter creates the router from that component, takes the interactor from it, links the two
 * and attaches the interactor. InteractorFactory builds TaximeterHiveInteractorImpl from driver
 * state, preferences, the provider's login helper and the bus. The component also extends the
 * parent interfaces of every child builder the router opens, so one component serves all of them.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeterhive

import ru.aldera.hivetaxidriverapp.address.AppPreferences
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.data.network.ApiProvider
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory
import ru.aldera.hivetaxidriverapp.ribs.editaddresslist.EditAddressListBuilder
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsBuilder
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishBuilder
import ru.aldera.hivetaxidriverapp.ribs.orderlatearrival.OrderLateArrivalModule
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuBuilder
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder

class TaximeterHiveBuilder {
    interface TaximeterHiveComponent :
        RibComponent<TaximeterHiveInteractorImpl>,
        DefaultDialogFactory.ComponentBuilderProvider,
        OrdersBuilder.ComponentBuilder,
        OrderWorkBuilder.ComponentBuilder,
        OrderFinishBuilder.ComponentBuilderProvider,
        CallsBuilder.CallsComponentProvider,
        TaximeterMenuBuilder.ParentComponent,
        OrderDetailsBuilder.OrderDetailsParentComponent,
        EditAddressListBuilder.ParentComponent,
        ValidateAddressBuilder.ParentComponent,
        OrderLateArrivalModule.ParentComponent {

        /**
         * The order id must be set on this builder before build, because the component is built
         * with it.
         */
        interface Builder {
            fun setOrderId(value: Long): Builder
            fun build(): TaximeterHiveComponent
        }
    }

    fun createRouter(
        componentBuilder: ParentComponent,
        orderId: Long
    ): TaximeterHiveRouter {
        // The order here is required. setRouter runs before onAttach because onAttach registers
        // the interactor on the bus, and the bus handler reaches the router through getRouter. If
        // onAttach ran first, an event arriving in between would find no router.
        val builder = componentBuilder.taximeterHiveBuilder()
        builder.setOrderId(orderId)
        val component = builder.build()
        val router = TaximeterHiveRouter(component)
        val interactor = router.interactor
        interactor.setRouter(router)
        interactor.onAttach()
        return router
    }

    fun interface ParentComponent {
        fun taximeterHiveBuilder(): TaximeterHiveComponent.Builder
    }

    class InteractorFactory {
        fun createInteractor(
            orderId: Long,
            driverData: DriverState,
            settingsDriver: AppPreferences,
            apiProvider: ApiProvider,
            bus: HiveBus
        ): TaximeterHiveInteractorImpl {
            // Only the provider's centralLoginHelper is passed on, not the whole ApiProvider; the
            // interactor uses it just to read map tile URLs.
            return TaximeterHiveInteractorImpl(
                orderId,
                driverData,
                settingsDriver,
                apiProvider.centralLoginHelper,
                bus
            )
        }
    }
}
