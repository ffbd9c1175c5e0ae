/*
 * Contract the map sheet view uses to read map settings, observe the latest route, request a route
 * and close the sheet.
 */
package ru.aldera.hivetaxidriverapp.ribs.mapsheet

import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel
import ru.aldera.hivetaxidriverapp.ribs.offer.model.Route

interface MapSheetViewModel: RibViewModel {
    fun getTilesUrl(): String?
    fun getSelectedMapName(): String
    fun close()
    val routeState: ConflatedBroadcastChannel<Route?>
    fun requestRoute()
}
