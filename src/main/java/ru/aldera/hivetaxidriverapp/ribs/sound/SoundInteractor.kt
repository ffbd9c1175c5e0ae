/*
 * Connects the sound picker's view to a SoundCallback: the sound list flow and its loading belong
 * to the callback, and choices and previews are forwarded to it along with soundArgs.soundKey.
 * Closing goes through the router.
 */
package ru.aldera.hivetaxidriverapp.ribs.sound

import kotlinx.coroutines.flow.MutableStateFlow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.sound.args.SoundArgs
import ru.aldera.hivetaxidriverapp.ribs.sound.args.SoundItem

class SoundInteractor(
    private val soundArgs: SoundArgs,
    private val soundsDialogCallback: SoundCallback
) : Interactor(), SoundPresenter {

    override fun getSoundUri(): String? = soundArgs.selectedSoundUri

    override fun getSounds(): MutableStateFlow<List<SoundItem>?> = soundsDialogCallback.sounds

    override fun chooseSound(soundUiModel: SoundItem) {
        // Reports the args' sound key together with the chosen item.
        soundsDialogCallback.onSoundChosen(
            soundArgs.soundKey,
            soundUiModel
        )
    }

    /**
     * Uses the same key as chooseSound, so the callback can tell which sound setting is being
     * previewed.
     */
    override fun previewSound(soundUiModel: SoundItem) {
        soundsDialogCallback.onSoundPreviewed(
            soundArgs.soundKey,
            soundUiModel
        )
    }

    /**
     * The base scope is cancelled before the callback is told it is detached.
     */
    override fun cancelScope() {
        super.cancelScope()

        soundsDialogCallback.onCallbackDetached()
    }

    override fun closeDialog() {
        // This needs setRouter to have run already, as SoundModule.createRouter does before
        // onAttach.
        getRouter<SoundRouter>().detachSelf()
    }

    override fun showLoading() {
        soundsDialogCallback.loadSounds()
    }

    interface SoundCallback {
        val sounds: MutableStateFlow<List<SoundItem>?>

        fun onSoundChosen(soundKey: String, sound: SoundItem)

        fun onSoundPreviewed(soundKey: String, sound: SoundItem)

        fun onCallbackDetached()

        fun loadSounds()
    }

}
