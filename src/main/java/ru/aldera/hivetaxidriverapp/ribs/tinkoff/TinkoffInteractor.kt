/*
 * Hands each contract call from the Tinkoff view straight to its router, with the arguments
 * unchanged. Payment, card attachment, the help link and back handling all live in TinkoffRouter.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class TinkoffInteractor : Interactor(), TinkoffInteractorContract {

    /**
     * Looked up on each access, so it works only after TinkoffBuilder.createRouter has called
     * setRouter.
     */
    private val tinkoffRouter: TinkoffRouter
        get() = getRouter<TinkoffRouter>()

    override fun openUrl() {
        tinkoffRouter.openUrl()
    }

    override fun navigateBack() {
        // The Boolean result is dropped; the router detaches this RIB on every back press.
        tinkoffRouter.onBackPressed()
    }

    override fun startPayment(terminalKey: String,
                              password: String,
                              publicKey: String,
                              customerId: String?,
                              amount: Double,
                              title: String,
                              descr: String,
                              cardId: String,
                              userId: String) {
        tinkoffRouter.startPayment(terminalKey, password, publicKey, customerId, amount, title, descr, cardId, userId)
    }

    override fun attachCard(terminalKey: String, password: String, publicKey: String, userId: String) {
        tinkoffRouter.attachCard(terminalKey, password, publicKey, userId)
    }
}
