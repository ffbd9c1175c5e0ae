package ru.aldera.hivetaxidriverapp.ribs.settings

import android.net.Uri
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.address.AppPreferences
import ru.aldera.hivetaxidriverapp.address.DriverState
import ru.aldera.hivetaxidriverapp.address.PrefsStorage
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.sound.SoundInteractor
import ru.aldera.hivetaxidriverapp.ribs.sound.args.SoundArgs
import ru.aldera.hivetaxidriverapp.ribs.sound.args.SoundItem
import ru.aldera.hivetaxidriverapp.util.SoundPlayer

/**
 * Settings screen logic. It keeps one selected-sound flow per sound key, and the dialog and back
 * actions go through the router.
 */
class SettingsInteractor(
    private val soundPlayer: SoundPlayer,
    private val settingsDriver: AppPreferences,
    private val settingsStore: PrefsStorage,
    private val driverData: DriverState,
    val dbHelper: GpsDatabaseHelper,
    override val bus: HiveBus,
) : Interactor(), SettingsRib,
    SoundInteractor.SoundCallback {
    private val router: SettingsRouter
        get() = getRouter()


    // All available sounds; null until loaded
    override val sounds = MutableStateFlow<List<SoundItem>?>(null)

    // Currently selected sound for each sound key; null until loaded
    override val voiceSounds = MutableStateFlow<SoundItem?>(null)

    override val tripSounds = MutableStateFlow<SoundItem?>(null)

    override val navigationSounds = MutableStateFlow<SoundItem?>(null)

    override val alertSounds = MutableStateFlow<SoundItem?>(null)

    override val notificationSounds = MutableStateFlow<SoundItem?>(null)

    override val ringtoneSounds = MutableStateFlow<SoundItem?>(null)

    override val primarySounds = MutableStateFlow<SoundItem?>(null)

    // Started lazily by the first join in loadSounds()
    private val loadSoundJob = scope.launch(
        context = Dispatchers.IO,
        start = CoroutineStart.LAZY
    ) {
        soundPlayer.loadRingtones().collect { sounds.value = it }
    }

    override fun loadSounds() {
        // A lazy job that has not started yet is not active, so the first call starts it. Calls
        // made while the collection is running, or after a list has arrived, are skipped.
        if (sounds.value == null && loadSoundJob.isActive.not()) {
            scope.launch {
                loadSoundJob.join()
            }
        }
    }

    override fun onDeleteProfile() {
        router.showDeleteProfileDialog()
    }

    override fun onChangeServer() {
        router.showChangeServerDialog()
    }

    override fun openSoundPicker(soundArgs: SoundArgs) {
        router.playSound(soundArgs)
    }

    override val cache: SoundPlayer
        get() = soundPlayer

    override val prefs: DriverState
        get() = driverData

    override val soundSettings: AppPreferences
        get() = settingsDriver

    override val rideSettings: PrefsStorage
        get() = settingsStore

    override fun onAttach() {
        super.onAttach()
        scope.launch {
            // These loads run one after another in a single coroutine. The keys here must match
            // the branches in updateSoundData.
            updateDataFor(cache.getSoundUri("got_new_order"), voiceSounds)
            updateDataFor(cache.getSoundUri("order_offer1"), notificationSounds)
            updateDataFor(cache.getSoundUri("order_offer2"), tripSounds)
            updateDataFor(cache.getSoundUri("pre_order"), navigationSounds)
            updateDataFor(cache.getSoundUri("push_sound"), alertSounds)
            updateDataFor(cache.getSoundUri("news_sound"), ringtoneSounds)
            updateDataFor(cache.getSoundUri("close_tariff_sound"), primarySounds)
        }
    }

    override fun onSoundChosen(soundKeyConstant: String, soundUiModel: SoundItem) {
        // An id of -1 drops the stored URI for the key instead of saving one. The flow is still
        // refreshed with that item's uri.
        if (soundUiModel.id == -1) {
            cache.removeSoundUri(soundKeyConstant)
        } else {
            cache.saveSoundUri(soundKeyConstant, soundUiModel.uri)
        }
        updateSoundData(soundKeyConstant, soundUiModel.uri)
        // This runs only after the chosen URI has been saved or removed.
        cache.clearLoadedSounds()
    }

    override fun onSoundPreviewed(soundKeyConstant: String, soundUiModel: SoundItem) {
        cache.playMedia(soundKeyConstant, soundUiModel.uri)
    }

    /**
     * Updates the sound data for the given sound key.
     *
     * @param soundKey the key associated with the sound
     * @param soundUri the sound URI to load the data from
     */
    private fun updateSoundData(soundKey: String, soundUri: Uri?): Job {
        return scope.launch {
            // A key with no branch here launches a coroutine that changes nothing.
            when (soundKey) {
                "close_tariff_sound" -> updateDataFor(soundUri, primarySounds)
                "news_sound" -> updateDataFor(soundUri, ringtoneSounds)
                "got_new_order" -> updateDataFor(soundUri, voiceSounds)
                "push_sound" -> updateDataFor(soundUri, alertSounds)
                "order_offer1" -> updateDataFor(soundUri, notificationSounds)
                "pre_order" -> updateDataFor(soundUri, navigationSounds)
                "order_offer2" -> updateDataFor(soundUri, tripSounds)
            }
        }
    }

    /**
     * Updates the data for a given sound URI and sound data flow.
     *
     * @param uri the sound URI to load data from
     * @param target the target flow to update with the loaded sound data
     */
    internal suspend fun updateDataFor(uri: Uri?, target: MutableStateFlow<SoundItem?>) {
        // A null URI clears the target without calling loadSoundData.
        target.value = if (uri == null) null else cache.loadSoundData(uri)
    }

    override fun closeSettings() {
        router.onBackPressed()
    }

    override fun onCallbackDetached() {
        // This stops preview playback when the callback goes away.
        cache.stopAll()
    }

    /**
     * This leaves driverData untouched. clearDriverData resets only organizations and the session.
     */
    fun resetSettings() {
        rideSettings.clearAll()
        soundSettings.clearAll()
        dbHelper.deleteAllArticles()
        dbHelper.deleteAllPushes()
    }

    fun clearDriverData() {
        prefs.organizations = null
        rideSettings.clearSession()
    }
}
