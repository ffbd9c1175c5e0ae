package ru.aldera.hivetaxidriverapp.ribs.orderwork

import com.squareup.otto.Subscribe
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrderDecline
import ru.aldera.hivetaxidriverapp.domain.bus.BusOrderRemoved
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.address.AppPreferences
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.util.TimeUtils

class OrderWorkInteractor(
    override val orderId: Long,
    private val driverData: DriverState,
    private val settingsDriver: AppPreferences,
    private val centralLoginHelper: CentralLoginHelper,
    private val bus: HiveBus
) : Interactor(), OrderWorkPresenter {

    override fun onAttach() {
        super.onAttach()

        bus.register(this)
    }

    override fun cancelScope() {
        bus.unregister(this)

        super.cancelScope()
    }

    override val tickerFlow = TimeUtils.timeFlow

    override fun navigateBack() {
        orderWorkRouter.onBackPressed()
    }

    override fun openLateArrival() = orderWorkRouter.showLateArrival(orderId)

    override fun getMapTilesUrl(): String? {
        return if (settingsDriver.selectedMap == "OSM")  {
            centralLoginHelper.getOsmTilesUrl()
        } else {
            centralLoginHelper.get2GisTilesUrl()
        }
    }

    override fun getSelectedMapName(): String = settingsDriver.selectedMap

    override fun close() = orderWorkRouter.closeScreen()

    override fun onDeclineClick() {
        orderWorkRouter.showDeclineDialog {
            WSOrderDecline.request(orderId)
        }
    }

    @Subscribe
    fun onBusOrderRemoved(event: BusOrderRemoved) {
        if (event.orderId == orderId) {
            val ordersList = driverData.lock
            val hasOrderInWork = ordersList.hasStartedOrder()
            if (!hasOrderInWork) {
                orderWorkRouter.showOrdersList()
            } else {
                orderWorkRouter.closeScreen()
            }
        }
    }

    private val orderWorkRouter: OrderWorkRouter
        get() = getRouter<OrderWorkRouter>()

}
