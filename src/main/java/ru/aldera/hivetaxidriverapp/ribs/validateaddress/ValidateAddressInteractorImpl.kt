/*
 * Holds the screen's order id, mode and success listener, and closes the screen when a route-edit
 * result arrives on the bus. onAttach registers it on the bus and cancelScope unregisters it, so
 * events reach it only between those two calls. Every close goes through the router's
 * onBackPressed.
 */
package ru.aldera.hivetaxidriverapp.ribs.validateaddress

import com.squareup.otto.Subscribe
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderEditRoute
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor

class ValidateAddressInteractorImpl(
        override val orderId: Long,
        private val isReplaceMode: Boolean,
        private val listener: OnAddressValidateSuccessListener,
        private val bus: HiveBus) : Interactor(), ValidateAddressInteractor{
    private val router get() = getRouter() as ValidateAddressRouter

    override fun onAttach() {
        super.onAttach()

        bus.register(this)
    }

    override fun cancelScope() {
        super.cancelScope()

        bus.unregister(this)
    }

    override val isReplace: Boolean
        get() = isReplaceMode

    override fun closeRouter() {
        router.onBackPressed()
    }

    override fun getComponent(): ValidateAddressBuilder.ValidateAddressComponent = router.getComponent5()

    @Subscribe
    fun onBusOrderEditRoute(event: BusOrderEditRoute) {
        val serverError = event.error
        // A null error, or an error with code -41107, counts as success; the screen closes on
        // either outcome.
        if (serverError == null || serverError.code == -41107) {
            listener.onSuccess()
        }
        router.onBackPressed()
    }
    interface OnAddressValidateSuccessListener {
        fun onSuccess()
    }
}
