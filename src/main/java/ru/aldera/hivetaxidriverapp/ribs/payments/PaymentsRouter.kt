/*
 * Navigates away from the payments screen: it attaches the QIWI and Tinkoff screens as new routers
 * through RibManager, builds both on this router's component, and detaches this router on back.
 */
package ru.aldera.hivetaxidriverapp.ribs.payments

import android.view.ViewGroup
import ru.aldera.hivetaxidriverapp.ribs.RibManager
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.ViewRouter
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.QiwiPhoneBuilder
import ru.aldera.hivetaxidriverapp.ribs.tinkoff.TinkoffBuilder

class PaymentsRouter(component: PaymentsBuilder.PaymentsComponent) : ViewRouter<PaymentsView,
        PaymentsListener,
        PaymentsInteractor, PaymentsBuilder.PaymentsComponent>(component) {

    /**
     * Returning true marks back as handled once the screen has detached itself.
     */
    override fun onBackPressed(): Boolean {
        RibManager.detachRouter(this)
        return true
    }

    override fun createView(parentViewGroup: ViewGroup): PaymentsView {
        return PaymentsView(viewModel, parentViewGroup)
    }

    /**
     * Phones and orgId pass through unchanged to the QIWI-phone builder.
     */
    fun payWithQiwi(values: ArrayList<String>, orgId: Long) {
        RibManager.attachRouter(QiwiPhoneBuilder().createRouter(values, orgId, component))
    }

    fun openTinkoff() {
        RibManager.attachRouter(TinkoffBuilder().createRouter(component))
    }
}
