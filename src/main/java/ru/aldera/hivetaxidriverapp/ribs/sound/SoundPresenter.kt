/*
 * Operations SoundView calls on its view model; SoundInteractor implements them.
 */
package ru.aldera.hivetaxidriverapp.ribs.sound

import kotlinx.coroutines.flow.MutableStateFlow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel
import ru.aldera.hivetaxidriverapp.ribs.sound.args.SoundItem

interface SoundPresenter : RibViewModel {

    fun getSoundUri(): String?

    fun getSounds(): MutableStateFlow<List<SoundItem>?>

    fun chooseSound(soundUiModel: SoundItem)

    fun previewSound(soundUiModel: SoundItem)

    fun closeDialog()

    /**
     * In SoundInteractor this asks the callback to load sounds; the view draws the loading state
     * itself.
     */
    fun showLoading()

}
