/*
 * Shows a list of sounds with a radio button and a play button per row, and reports taps through
 * OnSoundAdapterListener. updateSounds replaces the whole list, enables each item whose uri equals
 * the given uri, and puts a default row at the top that is checked only when no item matched.
 * onBindViewHolder then sets each row's checked state from its item and wires that row's listeners
 * to the item.
 */
package ru.aldera.hivetaxidriverapp.ribs.sound

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.sound.args.SoundItem

class SoundAdapter(private val onSoundAdapterListener: OnSoundAdapterListener) :
    RecyclerView.Adapter<SoundAdapter.SoundViewHolder>() {

    private val sounds: MutableList<SoundItem> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.dialog_sound_item, parent, false)

        return SoundViewHolder(view)
    }

    override fun onBindViewHolder(holder: SoundViewHolder, position: Int) {
        val sound = sounds[position]

        // The listener is cleared first so that bind setting isChecked does not fire a listener
        // left on a recycled row and report a false selection.
        holder.radioButton.setOnCheckedChangeListener(null)
        holder.bind(sound)

        // A tap anywhere on the row selects the sound, the same as checking its radio button.
        holder.itemView.setOnClickListener {
            onSoundAdapterListener.onSoundSelected(sound)
        }

        holder.radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                onSoundAdapterListener.onSoundSelected(sound)
            }
        }

        holder.playButton.setOnClickListener {
            onSoundAdapterListener.onPlayClicked(sound)
        }
    }

    override fun getItemCount(): Int = sounds.size

    fun updateSounds(list: List<SoundItem>?, uri: Uri?) {
        sounds.clear()

        sounds.addAll(list!!)

        var isSoundFound = false

        sounds.forEach {
            // For example, items with uris A and B and a uri of B leave only B enabled, so the
            // default row is added unchecked and the list has three rows; a uri that matches
            // neither leaves the default row checked.
            it.enabled = it.uri == uri

            if (it.enabled) {
                isSoundFound = true
            }
        }

        // The default entry goes first and is selected when no listed sound matches the uri
        sounds.add(0, SoundItem(-1, null, null, !isSoundFound))

        // The whole list changes, including the inserted row, so every row is rebound.
        notifyDataSetChanged()
    }

    inner class SoundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleTextView: TextView

        val playButton: ImageView
        val radioButton: RadioButton

        init {
            titleTextView = itemView.findViewById(R.id.tv_item_sound_title)

            playButton = itemView.findViewById(R.id.iv_item_sound_play)
            radioButton = itemView.findViewById(R.id.rb_item_sound)
        }

        fun bind(sound: SoundItem) {
            // A null name shows the localized default label instead.
            if (sound.name == null) {
                titleTextView.setText(itemView.context.getString(R.string.by_default))
            } else {
                titleTextView.text = sound.name
            }

            radioButton.isChecked = sound.enabled
        }
    }

    interface OnSoundAdapterListener {
        fun onPlayClicked(sound: SoundItem?)
        fun onSoundSelected(sound: SoundItem?)
    }

}
