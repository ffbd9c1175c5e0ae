package ru.aldera.hivetaxidriverapp.ribs.settings

import kotlinx.coroutines.flow.MutableStateFlow
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.address.AppPreferences
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.address.PrefsStorage
import ru.aldera.hivetaxidriverapp.util.SoundPlayer
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel
import ru.aldera.hivetaxidriverapp.ribs.sound.args.SoundArgs
import ru.aldera.hivetaxidriverapp.ribs.sound.args.SoundItem

/**
 * Contract for the settings screen's view model. Each sound list is exposed separately, and
 * openSoundPicker passes in the arguments for one sound picker.
 */
interface SettingsRib : RibViewModel {

    val bus: HiveBus
    val prefs: DriverState
    val soundSettings: AppPreferences
    val rideSettings: PrefsStorage
    val cache: SoundPlayer

    val primarySounds: MutableStateFlow<SoundItem?>
    val notificationSounds: MutableStateFlow<SoundItem?>
    val ringtoneSounds: MutableStateFlow<SoundItem?>
    val navigationSounds: MutableStateFlow<SoundItem?>
    val voiceSounds: MutableStateFlow<SoundItem?>
    val tripSounds: MutableStateFlow<SoundItem?>
    val alertSounds: MutableStateFlow<SoundItem?>

    /**
     * closeSettings, onDeleteProfile and onChangeServer are separate entry points, so each
     * implementation decides what each one opens or closes.
     */
    fun closeSettings()
    fun openSoundPicker(args: SoundArgs)
    fun onDeleteProfile()
    fun onChangeServer()
}
