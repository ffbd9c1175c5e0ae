package ru.aldera.hivetaxidriverapp.ribs.settings

import kotlinx.coroutines.m2.j_2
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
 * setSoundArgs passes in the arguments for one sound picker.
 */
interface SettingsRib : RibViewModel {

    val bus: HiveBus
    val prefs: DriverState
    val soundSettings: AppPreferences
    val rideSettings: PrefsStorage
    val cache: SoundPlayer

    val primarySounds: j_2<SoundItem>
    val notificationSounds: j_2<SoundItem>
    val ringtoneSounds: j_2<SoundItem>
    val navigationSounds: j_2<SoundItem>
    val voiceSounds: j_2<SoundItem>
    val tripSounds: j_2<SoundItem>
    val alertSounds: j_2<SoundItem>

    /**
     * closeSettings, dismiss and hideDialog are separate entry points, so each implementation
     * decides what each one closes.
     */
    fun closeSettings()
    fun setSoundArgs(args: SoundArgs)
    fun dismiss()
    fun hideDialog()
}
