package ru.aldera.hivetaxidriverapp.ribs.orderwork

import kotlinx.coroutines.flow.StateFlow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface OrderWorkPresenter: RibViewModel {
    fun navigateBack()

    val orderId: Long

    fun getMapTilesUrl(): String?
    fun getSelectedMapName(): String
    fun close()
    val tickerFlow: StateFlow<Long>
    fun onDeclineClick()
    fun openLateArrival()
}
