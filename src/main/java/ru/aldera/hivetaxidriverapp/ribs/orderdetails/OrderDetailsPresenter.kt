/*
 * What the order-details view needs: the order id and a back action.
 */
package ru.aldera.hivetaxidriverapp.ribs.orderdetails

import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface OrderDetailsPresenter : RibViewModel {
    fun onBack()
    fun getOrderId(): Long
}
