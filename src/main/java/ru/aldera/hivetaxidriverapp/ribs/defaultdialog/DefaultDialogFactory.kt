/*
 * Builds a working default-dialog unit from a DefaultDialogModel. The provider supplies a
 * component builder, which receives the model and builds the component. The component is wrapped
 * in a router, and the router is tagged if a tag was given. The router's interactor is then linked
 * back to that router and attached. The nested interfaces are the contract the component builder
 * must meet.
 */
package ru.aldera.hivetaxidriverapp.ribs.defaultdialog

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.defaultdialog.e.DefaultDialogModel

class DefaultDialogFactory {
    fun createRouter(
        defaultDialogComponentBuilder: ComponentBuilderProvider,
        defaultDialogModel: DefaultDialogModel,
        tag: String?
    ): DefaultDialogRouter {
        val component = defaultDialogComponentBuilder
            .defaultDialogComponentBuilder()
            .setModel(defaultDialogModel)
            .build()
        val router = DefaultDialogRouter(component).apply {
            // A null tag skips setTag entirely, so the router keeps whatever tag it starts with.
            tag?.let {
                setTag(it)
            }
        }
        // The interactor is reached through the router here rather than built in this method.
        val interactor = router.interactor
        // This runs before onAttach and before the router is returned, so the interactor's lazy
        // router lookup already has a router when a button is first pressed.
        interactor.setRouter(router)
        interactor.onAttach()
        return router
    }

    interface DefaultDialogComponent :
        RibComponent<DefaultDialogInteractor> {
        interface ComponentBuilder {
            fun setModel(model: DefaultDialogModel): ComponentBuilder
            fun build(): DefaultDialogComponent
        }
    }

    interface ComponentBuilderProvider {
        fun defaultDialogComponentBuilder(): DefaultDialogComponent.ComponentBuilder
    }

    class InteractorFactory {
        fun createInteractor(model: DefaultDialogModel): DefaultDialogInteractor {
            return DefaultDialogInteractor(model)
        }
    }
}
