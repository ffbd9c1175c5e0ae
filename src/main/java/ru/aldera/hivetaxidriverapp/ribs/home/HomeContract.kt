/*
 * The home view reads state from the observe streams and reports taps through the on*Clicked
 * calls; refreshBalance and formatVersionText are direct requests that it makes itself.
 */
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
    fun observeBalanceText(): Flow<String>

    /**
     * The three button models are nullable; the contract leaves to implementations what a null
     * emission means.
     */
    fun observeOrdersInfo(): Flow<ButtonOrdersModel?>
    fun observePlanInfo(): Flow<ButtonPlanModel?>
    fun observeStandInfo(): Flow<ButtonStandModel?>

    fun observeTaximeterEnabled(): Flow<Boolean>
    fun observeShiftActive(): Flow<Boolean>
    fun observeLocationGood(): Flow<Boolean>
    fun observeCarInfo(): Flow<CarInfoModel?>
    /**
     * Both the stream's list and the stream itself may carry null, not only an empty list.
     */
    fun observeCarOptions(): Flow<List<WS_CarOption>?>

    /**
     * The explicit Unit return type is the same as the implicit one of the other actions.
     */
    fun onAboutClicked(): Unit

    fun onSupportClicked()
    fun onCrashReportClicked()
    fun onTaximeterClicked()
    fun onOrdersListClicked()

    fun onDriverPlanClicked()
    fun onNotificationsClicked()

    /**
     * Returns nothing, so a new balance can reach the view only through observeBalanceText.
     */
    fun refreshBalance()

    /**
     * versionLabel may be null, but implementations must still return a non-null String.
     */
    fun formatVersionText(versionLabel: String?): String
    fun onCovidClicked()
    fun onSettingsClicked()
    fun onOptionsClicked()
    fun onStandsClicked()
    fun onExitClicked()
    fun onMoneyClicked()
    /**
     * Like the other actions, it returns no result; any effect comes through the streams or
     * routing.
     */
    fun onShiftSwitchClicked()
}
