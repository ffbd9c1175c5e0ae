package ru.aldera.hivetaxidriverapp.ribs.orderlatearrival

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

/**
 * Exposes the order id and dismissal to the late arrival view.
 */
interface OrderLateArrivalPresenter : RibViewModel {

    val orderId: Long

    fun dismiss()
}
