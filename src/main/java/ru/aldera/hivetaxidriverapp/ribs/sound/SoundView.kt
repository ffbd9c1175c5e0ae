/*
 * Bottom sheet for picking a sound. On attach it creates a SoundAdapter and observes the
 * presenter's sound flow. A null value asks the presenter to load and shows a progress bar, while
 * a list is passed to the adapter along with the current selection. Row taps come back through the
 * listener methods, and dismissing hands closing to the presenter.
 */
package ru.aldera.hivetaxidriverapp.ribs.sound

import android.annotation.SuppressLint
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseBottomSheet
import ru.aldera.hivetaxidriverapp.ribs.sound.args.SoundItem

@SuppressLint("ViewConstructor")
class SoundView(
    soundViewModule: SoundPresenter,
    parent: ViewGroup
) : BaseBottomSheet<SoundPresenter>(soundViewModule, parent.context),
    SoundAdapter.OnSoundAdapterListener {

    override fun getLayoutId(): Int = R.layout.dialog_sound

    private val presenter: SoundPresenter get() = viewModel

    @BindView(R.id.tv_dialog_sound_title)
    lateinit var dialogTitle: TextView

    @BindView(R.id.pb_dialog_sound)
    lateinit var progressBar: ProgressBar

    @BindView(R.id.rv_dialog_sound)
    lateinit var soundRecycler: RecyclerView

    override fun onPlayClicked(sound: SoundItem?) {
        val sound = sound ?: return
        presenter.previewSound(sound)
    }

    override fun onSoundSelected(sound: SoundItem?) {
        val sound = sound ?: return
        presenter.chooseSound(sound)
        // The sheet closes as soon as a sound is chosen.
        hideSheet()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val adapter = SoundAdapter(this)

        with(soundRecycler) {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }

        observe(presenter.getSounds()) {
            when (it) {
                // Each null emission calls showLoading again, so every null value requests another
                // load.
                null -> {
                    presenter.showLoading()
                    progressBar.visibility = View.VISIBLE
                    // INVISIBLE keeps the list's space in the layout while the progress bar is
                    // shown.
                    soundRecycler.visibility = View.INVISIBLE
                    dialogTitle.setText(R.string.dialog_sound_loading_sounds)
                }

                else -> {
                    // The selected uri string is parsed so that updateSounds can compare it with
                    // each item's Uri; a null string stays null.
                    adapter.updateSounds(it, presenter.getSoundUri()?.let { uri -> Uri.parse(uri) })
                    progressBar.visibility = View.GONE
                    soundRecycler.visibility = View.VISIBLE
                    dialogTitle.setText(R.string.dialog_sound_choose_sound)
                }
            }
        }
    }

    override fun dismiss() {
        // Closing goes through the presenter, which in SoundInteractor detaches the router.
        presenter.closeDialog()
    }
}
