/*
 * Builds the Tinkoff RIB: the Dagger subcomponent supplies a new TinkoffInteractor, and
 * createRouter wraps it in a TinkoffRouter and links the two.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff

import dagger.Provides
import dagger.Subcomponent
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

class TinkoffBuilder {

    @dagger.Module
    class Module {

        @Provides
        fun provideInteractor() = TinkoffInteractor()
    }

    @Subcomponent(modules = [Module::class])
    interface Component: RibComponent<TinkoffInteractor> {

        @Subcomponent.Builder
        interface Builder {

            fun build(): Component
        }
    }

    interface ParentComponent {

        fun builder(): Component.Builder
    }

    fun createRouter(parentComponent: ParentComponent) : TinkoffRouter {
        val component = parentComponent.builder().build()
        val router = TinkoffRouter(component)
        // The link is made before onAttach, because every interactor action reaches the router
        // through getRouter.
        router.interactor.setRouter(router)
        router.interactor.onAttach()
        return router
    }
}
