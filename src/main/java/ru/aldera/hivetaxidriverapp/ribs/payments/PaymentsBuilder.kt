/*
 * Assembles the payments screen. createRouter asks the provider's builder2 for a component, wraps
 * it in a PaymentsRouter, hands that router to the router's interactor, and only then calls
 * onAttach. The component also serves as parent component for the QIWI-phone and Tinkoff builders,
 * so PaymentsRouter can pass it on when it opens those screens.
 */
package ru.aldera.hivetaxidriverapp.ribs.payments

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibComponent
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.QiwiPhoneBuilder
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.TinkoffBuilder

class PaymentsBuilder {
    fun createRouter(paymentComponentBuilder: ComponentBuilderProvider): PaymentsRouter {
        val component = paymentComponentBuilder.builder2.build()
        val paymentsRouter = PaymentsRouter(component)
        paymentsRouter.interactor.setRouter(paymentsRouter)
        paymentsRouter.interactor.onAttach()
        return paymentsRouter
    }

    interface PaymentsComponent : RibComponent<PaymentsInteractor>, QiwiPhoneBuilder.QiwiPhoneParentComponent,
            TinkoffBuilder.ParentComponent {

        interface ComponentBuilder {
            fun build(): PaymentsComponent
        }
    }

    interface ComponentBuilderProvider {
        val builder2: PaymentsComponent.ComponentBuilder
    }

    internal class InteractorFactory {
        fun createInteractor(): PaymentsInteractor {
            return PaymentsInteractor()
        }
    }
}
