package ru.aldera.hivetaxidriverapp.ribs.sound

import kotlinx.coroutines.flow.MutableStateFlow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.ribs.sound.args.SoundArgs
import ru.aldera.hivetaxidriverapp.ribs.sound.args.SoundItem

class SoundInteractor(
    private val soundArgs: SoundArgs,
    private val soundsDialogCallback: SoundCallback
) : Interactor(), SoundPresenter {

    /**
     * May be null; the view then selects the default entry.
     */
    override fun getSoundUri(): String? = soundArgs.soundKey

    override fun getSounds(): MutableStateFlow<List<SoundItem>> = soundsDialogCallback.getSounds()

    override fun chooseSound(soundUiModel: SoundItem) {
        // Reports the args' selectedSoundUri together with the chosen item, not the item's own
        // uri.
        soundsDialogCallback.onSoundChosen(
            soundArgs.selectedSoundUri,
            soundUiModel
        )
    }

    override fun previewSound(soundUiModel: SoundItem) {
        soundsDialogCallback.onSoundPreviewed(
            soundArgs.selectedSoundUri,
            soundUiModel
        )
    }

    override fun cancelScope() {
        // Base scope is cancelled first, then the callback is told the picker is gone.
        super.cancelScope()

        soundsDialogCallback.onCallbackDetached()
    }

    override fun closeDialog() {
        getRouter<SoundRouter>().detach()
    }

    override fun showLoading() {
        soundsDialogCallback.showLoading()
    }

    interface SoundCallback {
        fun getSounds(): MutableStateFlow<List<SoundItem>>

        fun onSoundChosen(uri: String, sound: SoundItem)

        fun onSoundPreviewed(uri: String, sound: SoundItem)

        fun onCallbackDetached()

        fun showLoading()
    }

}
