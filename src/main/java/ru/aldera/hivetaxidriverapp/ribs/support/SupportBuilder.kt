/*
 * Builds the support screen: the component from the provider's builder goes into a new router,
 * whose interactor is then linked back and attached.
 */
package ru.aldera.hivetaxidriverapp.ribs.support

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

class SupportBuilder {

	fun build(componentBuilderProvider  : SupportComponentBuilderProvider) : SupportRouter {
		val component = componentBuilderProvider.supportBuilder.build()
		val router = SupportRouter(component)
		val interactor = router.interactor
		// Links the interactor to its router before onAttach; back clicks reach the router only
		// through this link.
		interactor.setRouter(router)
		interactor.onAttach()
		return router
	}

	class SupportInteractorFactory {
		fun createInteractor() : SupportInteractor {
			return SupportInteractor()
		}
	}

	interface SupportComponentBuilderProvider {
		val supportBuilder: SupportComponent.SupportComponentBuilder
	}

	interface SupportComponent : RibComponent<SupportInteractor> {

		interface SupportComponentBuilder {
			 fun build(): SupportComponent
		}
	}
}
