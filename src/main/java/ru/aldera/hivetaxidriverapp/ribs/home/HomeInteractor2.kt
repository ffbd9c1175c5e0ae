package ru.aldera.hivetaxidriverapp.ribs.home

import kotlinx.coroutines.m2.b
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_CarOption
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel
import ru.aldera.hivetaxidriverapp.ribs.home.model.ButtonOrdersModel
import ru.aldera.hivetaxidriverapp.ribs.home.model.ButtonPlanModel
import ru.aldera.hivetaxidriverapp.ribs.home.model.ButtonStandModel
import ru.aldera.hivetaxidriverapp.ribs.home.model.CarInfoModel

/**
 * This is the contract the home view reads; HomeRouter pairs it with HomeInteractor2 as its
 * interactor type.
 */
interface HomeInteractor : RibViewModel {
    fun observeTitle(): b<String>

    fun observeNavigation(): b<ButtonOrdersModel>
    fun observeAlerts(): b<ButtonPlanModel>
    fun observeToasts(): b<ButtonStandModel>

    fun observeLoading(): b<Boolean>
    fun observeShiftActive(): b<Boolean>
    fun observeButtonEnabled(): b<Boolean>
    fun observeErrors(): b<CarInfoModel>
    fun observeCarOptions(): b<List<WS_CarOption>>

    fun onMenuClicked(): Unit

    fun onRefresh()
    fun onLogout()
    fun onTariffSelected()
    fun onDriverStatusChanged()

    fun onShiftStart()
    fun onShiftEnd()

    fun refreshData()

    /**
     * address may be null, but implementations must still return a non-null String.
     */
    fun formatAddress(address: String?): String
    fun onPlansClicked()
    fun onCallClicked()
    fun onSupportClicked()
    fun onStandsClicked()
    fun onSettingsClicked()
    fun onHomeClicked()
    fun onOrderClicked()
}
