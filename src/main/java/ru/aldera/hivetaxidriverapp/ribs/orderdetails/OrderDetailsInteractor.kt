/*
 * Keeps the order id for the view and sends back presses to its router, which detaches the screen.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderdetails

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class OrderDetailsInteractor(private val orderId: Long) :
    Interactor(),
    OrderDetailsPresenter {

    private fun getDetailsRouter(): OrderDetailsRouter {
        return getRouter()
    }

    override fun onBack() {
        getDetailsRouter().onBackPressed()
    }

    override fun getOrderId() = orderId
}
