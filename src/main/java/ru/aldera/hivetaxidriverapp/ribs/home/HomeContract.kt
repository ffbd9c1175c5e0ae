package ru.aldera.hivetaxidriverapp.ribs.home

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_CarOption
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel
import ru.aldera.hivetaxidriverapp.ribs.home.model.ButtonOrdersModel
import ru.aldera.hivetaxidriverapp.ribs.home.model.ButtonPlanModel
import ru.aldera.hivetaxidriverapp.ribs.home.model.ButtonStandModel
import ru.aldera.hivetaxidriverapp.ribs.home.model.CarInfoModel

/**
 * This is the contract the home view reads; HomeRouter pairs it with HomeInteractor as its
 * interactor type.
 */
interface HomeContract : RibViewModel {
    fun observeTitle(): Flow<String>

    fun observeNavigation(): Flow<ButtonOrdersModel?>
    fun observeAlerts(): Flow<ButtonPlanModel?>
    fun observeToasts(): Flow<ButtonStandModel?>

    fun observeLoading(): Flow<Boolean>
    fun observeShiftActive(): Flow<Boolean>
    fun observeButtonEnabled(): Flow<Boolean>
    fun observeErrors(): Flow<CarInfoModel?>
    fun observeCarOptions(): Flow<List<WS_CarOption>?>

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
