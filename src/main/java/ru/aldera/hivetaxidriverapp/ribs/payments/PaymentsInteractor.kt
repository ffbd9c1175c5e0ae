/*
 * Turns the view's callbacks into navigation by forwarding each PaymentsListener call to the
 * PaymentsRouter, so setRouter must have run first, as it does in PaymentsBuilder.createRouter.
 */
package ru.aldera.hivetaxidriverapp.ribs.payments

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class PaymentsInteractor : Interactor(), PaymentsListener {

    override fun onOpenTinkoff() {
        getRouter<PaymentsRouter>().openTinkoff()
    }

    override fun onBack() {
        getRouter<PaymentsRouter>().onBackPressed()
    }

    override fun onPayWithQiwi(values: ArrayList<String>, orgId: Long) {
        getRouter<PaymentsRouter>().payWithQiwi(values, orgId)
    }
}
