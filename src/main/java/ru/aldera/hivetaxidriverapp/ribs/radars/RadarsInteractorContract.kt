/*
 * Declares what the radars view can ask of its interactor: go back, save settings with an index,
 * observe settings as a flow, and select a sound by index.
 */
package ru.aldera.hivetaxidriverapp.ribs.radars

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.g.radius.RadarSettingsStore.RadarModelSettings
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface RadarsInteractorContract : RibViewModel{
    fun onBack()
    fun updateRadarSettings(settings: RadarModelSettings, index: Int)
    fun getSettingsFlow(): Flow<RadarModelSettings>
    fun selectSound(index: Int)
}
