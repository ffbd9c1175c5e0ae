/*
 * Creates the About screen's router. It asks the provider for a component builder, builds the
 * component and wraps it in an AboutRouter. That router is then handed to the component's
 * interactor, and only after that is onAttach called.
 */
package ru.aldera.hivetaxidriverapp.ribs.about

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

class AboutBuilder {
    fun build(aboutComponentBuilder: AboutComponentProvider): AboutRouter {
        return aboutComponentBuilder
                .aboutBuilder()
                .build()
                .let {
                    // The interactor gets its router before onAttach, so attach logic can already
                    // reach the router.
                    AboutRouter(it).apply router@{
                        interactor.apply {
                            setRouter(this@router)
                            onAttach()
                        }

                    }
                }

    }

    class AboutModule{
        /**
         * Takes no dependencies and returns a new AboutInteractor on every call.
         */
        fun createInteractor(): AboutInteractor {
          return  AboutInteractor()
        }
    }
    interface AboutComponentProvider {
        fun aboutBuilder(): AboutComponent.Builder
    }
    interface AboutComponent: RibComponent<AboutInteractor> {

        interface Builder {
            fun build(): AboutComponent
        }
    }


}
