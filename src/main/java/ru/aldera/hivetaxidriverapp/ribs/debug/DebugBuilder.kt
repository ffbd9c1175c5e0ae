/*
 * Builds the debug RIB the same way as the other builders: parent component, built component,
 * router, then setRouter before onAttach. DebugInteractorModule needs no dependencies.
 */
package ru.aldera.hivetaxidriverapp.ribs.debug

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

class DebugBuilder {

    /**
     * The interactor gets its router before onAttach, so its attach logic can already route.
     */
    fun createRouter(parent: DebugParentComponent): DebugRouter {
        val router = DebugRouter(parent.getDebugBuilder().build())
        router.interactor.apply {
            setRouter(router)
            // The interactor is attached here, so the returned router is ready for RibManager.
            onAttach()
        }
        return router
    }

    interface DebugParentComponent {
        fun getDebugBuilder(): DebugComponent.Builder
    }

    interface DebugComponent : RibComponent<DebugInteractor> {
        interface Builder {
            fun build(): DebugComponent
        }
    }

    class DebugInteractorModule {
        /**
         * Each call returns a new interactor with no state of its own.
         */
        fun createInteractor(): DebugInteractor {
            return DebugInteractor()
        }
    }
}
