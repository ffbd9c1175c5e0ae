package ru.aldera.hivetaxidriverapp.ribs.payments

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

/**
 * Every callback casts router to PaymentsRouter, so PaymentsBuilder must call setRouter first.
 */
class PaymentsInteractor : Interactor(), PaymentsListener {

    override fun onOpenTinkoff() {
        (router as PaymentsRouter).openTinkoff()
    }

    override fun onBack() {
        (router as PaymentsRouter).onBackPressed()
    }

    override fun onPayWithQiwi(values: ArrayList<String>, orgId: Long) {
        (router as PaymentsRouter).payWithQiwi(values, orgId)
    }
}
