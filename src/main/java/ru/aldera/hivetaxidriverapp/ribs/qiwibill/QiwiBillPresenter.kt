/*
 * Sends a wallet payment request and, when a matching bus event arrives, opens the success screen
 * with the phone and sum that were sent. The presenter listens on the HiveBus only between
 * onAttach and cancelScope.
 */
package ru.aldera.hivetaxidriverapp.ribs.qiwibill

import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSPaymentQiwiWalletToOrg
import ru.aldera.hivetaxidriverapp.domain.bus.BusPaymentQiwiWalletToOrg
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class QiwiBillPresenter constructor(private val bus: HiveBus) :
    Interactor(), QiwiBillListener {
    private val router: QiwiBillRouter
        get() = getRouter()

    /**
     * Stored by sendPayment because the event handler does not read the event and needs these
     * values to know what to show.
     */
    private var lastPhone: String? = null
    private var lastSum: String? = null

    override fun onAttach() {
        super.onAttach()
        bus.register(this)
    }

    override fun cancelScope() {
        bus.unregister(this)
        super.cancelScope()
    }

    override fun sendPayment(phone: String, sum: String) {
        lastPhone = phone
        lastSum = sum
        WSPaymentQiwiWalletToOrg.request(phone, sum)
    }

    override fun navigateBack() {
        router.onBackPressed()
    }

    @com.squareup.otto.Subscribe
    fun onBusPaymentQiwiWalletToOrg(event: BusPaymentQiwiWalletToOrg?) {
        // Nothing opens unless sendPayment ran first; after that, any event of this type shows the
        // stored values.
        lastPhone?.let { phone ->
            lastSum?.let { sum ->
                router.showSuccess(phone, sum)
            }

        }
    }
}
