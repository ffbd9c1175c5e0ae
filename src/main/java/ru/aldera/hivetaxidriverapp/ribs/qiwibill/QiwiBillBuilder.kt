/*
 * Assembles the bill-payment RIB: a parent component supplies a builder for QiwiBillComponent, the
 * module creates the presenter around the shared HiveBus, and createRouter wires router and
 * presenter together. QiwiBillComponent also serves as QiwiSuccessParentComponent, so the same
 * component later parents the success screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwibill

import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.qiwisuccess.QiwiSuccessBuilder

class QiwiBillBuilder {

    interface QiwiBillParentComponent {
        fun createBuilder(): QiwiBillComponent.Builder
    }

    interface QiwiBillComponent : RibComponent<QiwiBillPresenter>, QiwiSuccessBuilder.QiwiSuccessParentComponent {

        interface Builder {

            fun build(): QiwiBillComponent
        }
    }

    class QiwiBillModule {

        fun providePresenter(bus: HiveBus) = QiwiBillPresenter(bus)

    }

    /**
     * Builds a new instance of the RIB component with view. Child RIBs should be attached to the
     * returned router.
     */
    fun createRouter(phone: String, sourceId: Long, arrayListPhone: List<String>, builder: QiwiBillParentComponent): QiwiBillRouter {
        // QiwiBillComponent instance
        val component = builder.createBuilder().build()
        val router = QiwiBillRouter(phone, sourceId, arrayListPhone, component)
        // The router is set before onAttach so the presenter can reach it as soon as it registers
        // on the bus.
        router.interactor.setRouter(router)
        router.interactor.onAttach()
        return router
    }
}
