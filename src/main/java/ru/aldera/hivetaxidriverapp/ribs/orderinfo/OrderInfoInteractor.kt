/*
 * Defines what the order info view model exposes: reads of the order's data, plus accept, route,
 * loading and hide actions.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderinfo

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface OrderInfoInteractor : RibViewModel {

    fun hideOrderInfo()

    fun isOrderAccepted(): Boolean

    fun getOrderId(): Long

    fun getComment(): String?

    fun getPickupAddress(): String

    fun acceptOrder()

    fun showRoute()

    fun setLoading(isLoading: Boolean)

}
