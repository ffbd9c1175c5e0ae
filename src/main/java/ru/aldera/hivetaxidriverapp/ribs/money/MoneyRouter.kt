/*
 * Navigates from the money screen by building payments or transfer child routers from its own
 * component, which implements both builders' providers. It hands them to RibManager to attach.
 */
package ru.aldera.hivetaxidriverapp.ribs.money

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsBuilder
import ru.aldera.hivetaxidriverapp.ribs.transfer.TransferMoneyRouterBuilder

class MoneyRouter(
        component: MoneyBuilder.MoneyComponent
) : ViewRouter<MoneyView, MoneyPresenter, MoneyInteractor, MoneyBuilder.MoneyComponent>(component) {

    fun openPayments() {
        PaymentsBuilder()
                .createRouter(component)
                .let { RibManager.attachRouter(it) }
    }

    fun openTransfer() {
        TransferMoneyRouterBuilder()
                .createRouter(component)
                .let { RibManager.attachRouter(it) }
    }

    /**
     * Back detaches this router and returns true to mark the press handled.
     */
    override fun onBackPressed(): Boolean {
        RibManager.detachRouter(this)
        return true
    }

    /**
     * The view gets this router's viewModel as its MoneyPresenter.
     */
    override fun createView(parentViewGroup: ViewGroup) = MoneyView(viewModel, parentViewGroup)
}
