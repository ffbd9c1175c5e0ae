/*
 * Builds the main screen's RIB, with `build` as the entry point. It takes a `MainComponent` from
 * the provider, wraps it in a `MainRouter`, links the router's interactor back to that router, and
 * only then attaches the interactor. `MainComponent` joins the parent-component interfaces of many
 * child builders into one type. `MainInteractorFactory` puts a `MainInteractor` together from its
 * four dependencies.
 */
package ru.aldera.hivetaxidriverapp.ribs.main

import ru.aldera.hivetaxidriverapp.address.AppPreferences
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.calls.CallsBuilder
import ru.aldera.hivetaxidriverapp.ribs.cars.CarsBuilder
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.DefaultDialogFactory
import ru.aldera.hivetaxidriverapp.ribs.driverplans.DriverPlansModule
import ru.aldera.hivetaxidriverapp.ribs.home.HomeBuilder
import ru.aldera.hivetaxidriverapp.ribs.news.NewsBuilder
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferFactory
import ru.aldera.hivetaxidriverapp.ribs.orderinfosheet.OrderInfoSheetBuilder
import ru.aldera.hivetaxidriverapp.ribs.orderslist.rib.OrdersBuilder
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkBuilder
import ru.aldera.hivetaxidriverapp.ribs.push.rib.PushBuilder
import ru.aldera.hivetaxidriverapp.ribs.stands.StandsBuilder
import ru.aldera.hivetaxidriverapp.ribs.taximeter.TaximeterBuilder
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveBuilder
import ru.aldera.hivetaxidriverapp.util.SoundPlayer

class MainBuilder {

	fun build(componentBuilder: ComponentBuilderProvider): MainRouter {
		val component = componentBuilder.componentBuilder.build()

		val router = MainRouter(component)
		val interactor = router.interactor
		// The router link must exist before `onAttach`. From there the interactor registers on the
		// bus and may schedule the new-version dialog, and its handlers reach the router only
		// through `getRouter`.
		interactor.setRouter(router)
		interactor.onAttach()

		return router
	}

	interface ComponentBuilderProvider {
		val componentBuilder: MainComponent.MainComponentBuilder
	}

	/**
	 * By extending each child builder's provider or parent interface, one component instance can
	 * be passed to all of those builders. `MainInteractor` does this with
	 * `mainRouter().component`.
	 */
	interface MainComponent:
		RibComponent<MainInteractor>,
		HomeBuilder.HomeComponentBuilderProvider,
		DriverPlansModule.ParentComponent,
		OrderInfoSheetBuilder.ComponentBuilderProvider,
		OrderWorkBuilder.ComponentBuilder,
		OrdersBuilder.ComponentBuilder,
		TaximeterBuilder.TaximeterComponentBuilderProvider,
		TaximeterHiveBuilder.ParentComponent,
		CallsBuilder.CallsComponentProvider,
		CarsBuilder.CarsParentComponent,
		StandsBuilder.ComponentBuilderProvider,
		NewsBuilder.ParentComponent,
		PushBuilder.PushBuilderProvider,
		OfferFactory.ComponentBuilderProvider,
		DefaultDialogFactory.ComponentBuilderProvider
	{

		interface MainComponentBuilder {
			fun build(): MainComponent
		}
	}

	class MainInteractorFactory {
		/**
		 * Passes its four arguments through to the constructor by name, adding nothing of its own.
		 */
		fun createInteractor(
			bus: HiveBus,
			soundPlayer: SoundPlayer,
			driverData: DriverState,
			settingsDriver: AppPreferences,
		): MainInteractor {
			return MainInteractor(
				bus = bus,
				soundPlayer = soundPlayer,
				driverData = driverData,
				settingsDriver = settingsDriver,
			)
		}
	}
}
