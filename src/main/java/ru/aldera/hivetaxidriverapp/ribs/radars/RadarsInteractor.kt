/*
 * Serves radar settings to the radars screen. On attach, and when the radar editor reports it has
 * finished, it fetches settings from the driver state's API client and sends them into a conflated
 * broadcast channel, which the view reads through getSettingsFlow. Back and sound selection are
 * handed to RadarsRouter, and close reports to the owner's callback.
 */
package ru.aldera.hivetaxidriverapp.ribs.radars

import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.g.radius.RadarSettingsStore.RadarModelSettings
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.radareditor.RadarEditorInteractor

class RadarsInteractor(private val driverData: DriverState, private val onRadarsCallback: RadarsCallback) : Interactor(), RadarsInteractorContract, RadarEditorInteractor.RadarEditorCallback {

    // Keeps only the latest radar settings for every collector
    private val settingsChannel = ConflatedBroadcastChannel<RadarModelSettings>()

    /**
     * The radar editor calls this through RadarEditorCallback, so the list is re-read after each
     * edit.
     */
    override fun onFinished() {
        scope.launch {
            // When apiClient is null nothing is sent, and collectors keep the last value, or none
            // at all.
            driverData.apiClient?.let {
                settingsChannel.send(it.getSettings())
            }
        }
    }

    override fun onAttach() {
        super.onAttach()
        scope.launch {
            driverData.apiClient?.let {
                settingsChannel.send(it.getSettings())
            }
        }
    }

    override fun onBack() {
        getRouter<RadarsRouter>().onBackPressed()
    }

    override fun updateRadarSettings(settings: RadarModelSettings, index: Int) {
        scope.launch {
            driverData.apiClient!!.save(settings)
            driverData.additionalMediaIndex = index
            // It sends a fresh read after the save instead of the argument, so the flow carries
            // what the client actually holds.
            settingsChannel.send(driverData.apiClient!!.getSettings())
        }
    }

    fun close() {
        onRadarsCallback.onRadarsClosed()
    }

    /**
     * Each call gives a new flow, and a new collector first receives the latest value sent, if
     * there is one.
     */
    override fun getSettingsFlow(): Flow<RadarModelSettings> = settingsChannel.asFlow()

    override fun selectSound(index: Int) {
        getRouter<RadarsRouter>().openRadarEditor(index)
    }

    interface RadarsCallback {
        fun onRadarsClosed()
    }
}
