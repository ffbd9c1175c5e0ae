/*
 * Mutable holder that CallsInteractor.updateModel fills in and its click handlers read. A new
 * instance allows no calls, has orderId 0 and null numbers.
 */
package ru.aldera.hivetaxidriverapp.ribs.calls

class CallsModel {

    /**
     * Sent with the client connect request; it stays 0 unless a matching order sets it.
     */
    var orderId: Long = 0

    private var canCallClient: Boolean = false

    var clientPhone: String? = null

    private var canCallDispatcher: Boolean = false

    var dispatcherPhone: String? = null

    fun isCanCallClient(): Boolean {
        return canCallClient
    }

    fun setCanCallClient(canCallClient: Boolean) {
        this.canCallClient = canCallClient
    }

    fun isCanCallDispatcher(): Boolean {
        return canCallDispatcher
    }

    fun setCanCallDispatcher(canCallDispatcher: Boolean) {
        this.canCallDispatcher = canCallDispatcher
    }
}
