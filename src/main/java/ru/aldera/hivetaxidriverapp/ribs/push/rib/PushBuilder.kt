/*
 * Builds the router for one push. The push id goes into the component builder through setIndex
 * before build, the router wraps that component, and its interactor gets the router before
 * onAttach is called. PushInteractorFactory creates an interactor from an id in the same way.
 */
package ru.aldera.hivetaxidriverapp.ribs.push.rib

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

class PushBuilder {
    fun createRouter(componentBuilder: PushBuilderProvider, pushId: Int): PushRouter {
        val component  = componentBuilder.componentBuilder3.setIndex(pushId).build()
        val router  = PushRouter(component)
        router.interactor.setRouter(router)
        router.interactor.onAttach()
        return router
    }

    interface PushBuilderProvider {
        val componentBuilder3:PushComponent.PushComponentBuilder
    }

    interface PushComponent : RibComponent<PushInteractor> {
        interface PushComponentBuilder {
            fun build(): PushComponent
            fun setIndex(id: Int): PushComponentBuilder
        }
    }

    internal class PushInteractorFactory {
        fun createInteractor(id :Int): PushInteractor {
            return PushInteractor(id)
        }
    }
}
