/*
 * Builds the taximeter screen for one order: the provider's component builder takes the order id
 * and builds the component, a router is made from it, and the router's interactor is linked back
 * and attached. The same component is the parent for the child screens the router opens, such as
 * dialogs, order lists, order work and finish, calls, the taximeter menu and address validation.
 */
package ru.aldera.hivetaxidriverapp.ribs.taximeter

import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishBuilder
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder
import ru.aldera.hivetaxidriverapp.ribs.taximetermenu.TaximeterMenuBuilder
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder

class TaximeterBuilder {

	fun build(componentBuilderProvider  : TaximeterComponentBuilderProvider, orderId : Long) : TaximeterRouter {
		val componentBuilder = componentBuilderProvider.taximeterBuilder
		// The builder's build takes no arguments, so the order id has to be given to the builder
		// before build is called.
		componentBuilder.setOrderId(orderId)
		val component = componentBuilder.build()
		val router = TaximeterRouter(component)
		val interactor = router.interactor
		// Linked before onAttach, which registers the interactor on the bus, so a bus event can
		// already route through the router.
		interactor.setRouter(router)
		interactor.onAttach()
		return router
	}

	class TaximeterInteractorFactory {
		fun createInteractor(orderId: Long, driverData:
		DriverState, busProvider: HiveBus) : TaximeterInteractor {
			return TaximeterInteractor(orderId, driverData, busProvider)
		}
	}

	interface TaximeterComponent : RibComponent<TaximeterInteractor>,
		DefaultDialogFactory.ComponentBuilderProvider,
		OrdersBuilder.ComponentBuilder,
		OrderWorkBuilder.ComponentBuilder,
		OrderFinishBuilder.ComponentBuilderProvider,
		CallsBuilder.CallsComponentProvider,
		TaximeterMenuBuilder.ParentComponent,
		ValidateAddressBuilder.ParentComponent {

		interface TaximeterComponentBuilder {
			fun setOrderId(orderId: Long) : TaximeterComponentBuilder
			fun build() : TaximeterComponent
		}
	}

	interface TaximeterComponentBuilderProvider {
		val taximeterBuilder: TaximeterComponent.TaximeterComponentBuilder
	}
}
