/*
 * Lists the actions the Tinkoff view may ask of its interactor; customerId is the only nullable
 * argument, and amount is taken in rubles.
 */
package ru.aldera.hivetaxidriverapp.ribs.tinkoff

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface TinkoffInteractorContract : RibViewModel {
    fun openUrl()
    fun navigateBack()
    fun startPayment(terminalKey: String, password: String, publicKey: String, customerId: String?, amount: Double, title: String, descr: String, cardId: String, userId: String)
    fun attachCard(terminalKey: String, password: String, publicKey: String, userId: String)
}
