/*
 * Builds the cars RIB. It creates the component from the parent's builder, wraps it in a
 * CarsRouter, and links the router to its interactor. It then calls onAttach, which fills the car
 * list. CarsModule creates the interactor from DriverState.
 */
package ru.aldera.hivetaxidriverapp.ribs.cars

import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

class CarsBuilder {
	fun build(builder: CarsParentComponent): CarsRouter {
		val component = builder.componentBuilder
			.build()

		val router = CarsRouter(component)

		// setRouter comes before onAttach so the interactor's router property, which casts
		// getRouter(), is ready.
		router.interactor.apply {
			setRouter(router)
			onAttach()
		}

		return router
	}

	interface CarsParentComponent {

		val componentBuilder: CarsComponent.CarsComponentBuilder
	}

	class CarsModule {
		fun createCarsInteractor(driverData: DriverState): CarsInteractor {
			return CarsInteractor(driverData)
		}
	}

	interface CarsComponent : RibComponent<CarsInteractor> {
		interface CarsComponentBuilder {
			fun build(): CarsComponent
		}
	}
}
