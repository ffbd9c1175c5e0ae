/*
 * Feeds the stand choice screen from socket events delivered on the bus. On attach it registers on
 * the bus, takes the driver's current stand position and requests the stand list. The list event
 * is mapped to UI items, with a "no stand" entry put first, and sent into a conflated channel that
 * the view collects as standsFlow. Position-change events edit the last sent list in place and
 * send it again. Choosing a stand sends a register or unregister request, and cancelScope leaves
 * the bus before the base scope is cancelled.
 */
package ru.aldera.hivetaxidriverapp.ribs.stands

import com.squareup.otto.Subscribe

import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch

import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_StandsPosition
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TaxiStand
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSStandsGet
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSStandsRegister
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSStandsUnregister
import ru.aldera.hivetaxidriverapp.domain.bus.BusGotStandsList
import ru.aldera.hivetaxidriverapp.domain.bus.BusStandsPositionChanged
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.stands.g.StandItem

class StandsInteractor(private val driverData: DriverState, private val bus: HiveBus) :
    Interactor(), StandsViewModel {

    private val standsChannel = ConflatedBroadcastChannel<List<StandItem>>()
    override val standsFlow = standsChannel.asFlow()

    private var standsPosition: WS_StandsPosition? = null

    private fun toStandUiModel(standFromList: WS_TaxiStand): StandItem {
        // standsPosition is read as non-null, so this mapping must run after onAttach has set it.
        val activeStand = standsPosition!!
        val current = standFromList.id == activeStand.id
        // Only the current stand shows the driver's place in the queue. For example, with active
        // id 7 at position 3 and queueSize 5, the item shows "3" and "5". Any other stand with
        // queueSize 4 shows "0" and "4".
        val standPosition = if (current) activeStand.position.toInt() else 0
        val total = standFromList.queueSize.toString()
        return StandItem(
            standFromList.id,
            standFromList.name,
            standPosition.toString(),
            total,
            current
        )
    }

    override fun onAttach() {
        super.onAttach()
        bus.register(this)
        standsPosition = driverData.standsPosition
        WSStandsGet.request()
    }

    override fun cancelScope() {
        bus.unregister(this)
        super.cancelScope()
    }

    override fun selectStand(standId: Long) {
        // -1 means no stand, so it sends an unregister request instead of registering id -1.
        if (standId == -1L) WSStandsUnregister.request()
        else WSStandsRegister.request(standId)
    }

    override fun goBack() {
        getRouter<StandsRouter>().onBackPressed()
    }

    @Subscribe
    fun onBusGotStandsList(event: BusGotStandsList) {

        val activeStand = standsPosition!!

        val standsToDisplay = mutableListOf<StandItem>().apply {
            // The empty choice comes first and is marked current when the active stand id is -1.
            add(StandItem.empty(activeStand.id == -1L))
            event.list.forEach { add(toStandUiModel(it)) }
        }
        // The channel is conflated, so a collector that falls behind sees only the newest list.
        scope.launch { standsChannel.send(standsToDisplay) }
    }

    @Subscribe
    fun onBusStandsPositionChanged(event: BusStandsPositionChanged) {

        // Works on the last list sent, so nothing happens before the first list arrives. Items are
        // changed in place rather than rebuilt.
        standsChannel.valueOrNull.also {

            it?.forEach { stand ->

                val matched = event.standsPosition?.let {
                    // When a position is given, only the stand with its id becomes current and
                    // takes its position and queue size.
                    if (stand.id == it.id) {
                        stand.apply {
                            current = true
                            queueText = event.standsPosition.position.toString()
                            totalText = event.standsPosition.queueSize.toString()
                        }
                        true
                    } else false
                } ?: run {
                    // When no position is given, the -1 entry becomes current instead.
                    if (stand.id == -1L) {
                        stand.current = true
                        true
                    } else false
                }

                // Every unmatched item loses its current mark and shows "0" for both queue and
                // total.
                if (!matched) {
                    stand.current = false
                    stand.apply {
                        queueText = "0"
                        totalText = "0"
                    }
                }
            }

            it?.also {
                // The same list instance is sent again so the collector redraws with the edited
                // items.
                scope.launch { standsChannel.send(it) }
            }
        }
    }
}
