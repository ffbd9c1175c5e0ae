/*
 * Builds the Qiwi success screen. buildRouter asks the parent component for a component builder
 * and builds the component. It wraps that component with the amount digits and the phone in a
 * QiwiSuccessRouter, then links the router's interactor to the router and attaches it.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwisuccess

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent

class QiwiSuccessBuilder {
    interface QiwiSuccessParentComponent {
        fun getComponentBuilder(): QiwiSuccessComponent.QiwiSuccessComponentBuilder
    }

    interface QiwiSuccessComponent : RibComponent<QiwiSuccessInteractor> {
        interface QiwiSuccessComponentBuilder {
            fun build(): QiwiSuccessComponent
        }
    }

    class QiwiSuccessInteractorFactory {
        fun createInteractor(): QiwiSuccessInteractor {
            return QiwiSuccessInteractor()
        }
    }

    fun buildRouter(
        digits: String,
        phone: String,
        builder: QiwiSuccessParentComponent
    ): QiwiSuccessRouter {
        val component = builder.getComponentBuilder().build()
        val router = QiwiSuccessRouter(digits, phone, component)
        val interactor = router.interactor
        // setRouter runs before onAttach, so the interactor already holds its router by the time
        // it is attached.
        interactor.setRouter(router)
        interactor.onAttach()
        return router
    }
}
