package ru.aldera.hivetaxidriverapp.ribs.qiwiphone

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillBuilder

class QiwiPhoneBuilder{

    interface QiwiPhoneParentComponent {
        fun createBuilder(): QiwiPhoneComponent.Builder
    }

    /**
     * Extends the bill screen's parent component so the router can build the bill RIB from this
     * component.
     */
    interface QiwiPhoneComponent : RibComponent<QiwiPhonePresenter>, QiwiBillBuilder.QiwiBillParentComponent {

        interface Builder {

            fun build(): QiwiPhoneComponent
        }
    }

    class QiwiPhoneModule {

        fun providePresenter() = QiwiPhonePresenter()

    }

    /**
     * Builds a new instance of the RIB component with view. Child RIBs should be attached to the
     * returned router.
     */
    fun createRouter(values: List<String>, sourceId: Long, builder: QiwiPhoneParentComponent): QiwiPhoneRouter {
        // QiwiPhoneComponent instance
        val component = builder.createBuilder().build()
        // The router is set on the presenter before onAttach, since every presenter action calls
        // through the router.
        val router = QiwiPhoneRouter(values,sourceId, component)
        router.interactor.setRouter(router)
        router.interactor.onAttach()
        return router
    }
}
