package ru.aldera.hivetaxidriverapp.ribs.orderslist.rib

import kotlinx.coroutines.flow.MutableStateFlow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.radars.RadarsInteractor

class OrdersInteractor(
    override val tabIndex: Int,
) :
    Interactor(),
    OrdersPresenter,
    RadarsInteractor.RadarsCallback {

    override val ordersFlow = MutableStateFlow<Any?>(null)

    override fun onRadarsClosed() {
        ordersFlow.value = Any()
    }

}
