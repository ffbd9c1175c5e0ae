package ru.aldera.hivetaxidriverapp.ribs.orderslist.rib

import kotlinx.coroutines.flow.StateFlow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface OrdersPresenter : RibViewModel {
    val tabIndex: Int
    val ordersFlow: StateFlow<Any?>
}
