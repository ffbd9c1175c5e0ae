/*
 * Plays the app's notification and ride sounds and keeps the driver's sound settings in the
 * "soundsettings" preferences. Numbered sounds go through a SoundPool: playSoundById finds the
 * preference key for the number, loads the saved ringtone URI or the bundled raw file, caches the
 * sample id and plays it, with one pool stream playing at a time. Previews and the start and end
 * ride sounds go through a single MediaPlayer that later plays and stopAll replace. After release,
 * ensureSoundPool must run before numbered sounds play again. The first construction copies
 * settings from the older "preferences_drivers" store in the background.
 */
package ru.aldera.hivetaxidriverapp.util

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.media.SoundPool
import android.net.Uri
import android.provider.MediaStore
import android.util.SparseIntArray
import java.io.FileNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.ribs.sound.args.SoundItem

class SoundPlayer internal constructor(private val context: Context) {

    /**
     * Maps each sound number to its SoundPool sample id, filled when a load completes, so a repeat
     * play skips loading.
     */
    private val loadedSoundIds = SparseIntArray()
    /**
     * Bundled fallback for each sound number 0 to 10, used when no saved ringtone can be opened; 8
     * and 9 share the push file.
     */
    private val soundResIds = SparseIntArray(11).apply {
        append(0, R.raw.beep) //для нового заказа
        append(1, R.raw.confirm)
        append(2, R.raw.offer1)
        append(3, R.raw.offer2)
        append(4, R.raw.work_order)
        append(5, R.raw.change_call)
        append(6, R.raw.pre_order)
        append(7, R.raw.alert_status) //alert изменение статуса
        append(8, R.raw.push)
        append(9, R.raw.push) // новость pushnews
        append(10, R.raw.close_tariff)
    }

    private var soundPool: SoundPool? = null
    private val prefs: SharedPreferences = context.getSharedPreferences("soundsettings", Context.MODE_PRIVATE)
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Stream id of the latest looped play, which stopAll stops; plays that run once leave it
     * unchanged.
     */
    private var loopStreamId = -1
    private var lastStreamId = -1

    /**
     * Several numbers share a key, so one saved ringtone serves them: 1 and 6 both read
     * "pre_order", and 4, 5, 7, 8 and any unlisted number read "push_sound". For example, 7 uses
     * the saved push ringtone if one opens, else the alert_status file from soundResIds.
     */
    private fun getSoundKey(id: Int): String {
        return when (id) {
            0 -> "got_new_order"
            2 -> "order_offer1"
            3 -> "order_offer2"
            1, 6 -> "pre_order"
            9 -> "news_sound"
            10 -> "close_tariff_sound"
            else -> "push_sound"
        }
    }

    /**
     * Bundled file for a key when playMedia has no URI; "news_sound" and unknown keys get push.
     */
    private fun getSoundResId(soundKey: String): Int {
        return when (soundKey) {
            "pre_order" -> R.raw.pre_order
            "order_offer1" -> R.raw.offer1
            "order_offer2" -> R.raw.offer2
            "got_new_order" -> R.raw.beep
            "close_tariff_sound" -> R.raw.close_tariff
            else -> R.raw.push
        }
    }

    /**
     * The old store kept a row position in the RingtoneManager cursor; each position still in
     * range becomes a ringtone URI saved under the same key. This runs on a background coroutine,
     * so reads just after construction may still see defaults.
     */
    private fun migratePreferences(vararg soundKeys: String) {
        GlobalScope.launch {
            //To fix up the old soundsettings
            val ringtoneManager = RingtoneManager(context)
            val cursor = ringtoneManager.cursor
            val oldPrefs = context.getSharedPreferences("preferences_drivers", 0)
            soundKeys.forEach {
                val soundPosition = oldPrefs.getInt(it, -1)
                if (soundPosition != -1 && cursor.moveToPosition(soundPosition)) {
                    val uri = ringtoneManager.getRingtoneUri(soundPosition)
                    saveSoundUri(it, uri)
                }
            }

            val volume = oldPrefs.getFloat("getDefSoundValue", 1f)
            val isEnablePreOrderSound = oldPrefs.getBoolean("enabled_pre_order", true)
            // Writing full_migrated keeps init from running this again; the older "migrated" flag
            // is then dropped.
            prefs.edit()
                .putFloat("volume", volume)
                .putBoolean("is_preorder_sound_enable", isEnablePreOrderSound)
                .putBoolean("full_migrated", true)
                .apply()
            if (prefs.contains("migrated")) prefs.edit().remove("migrated").apply()
        }
    }

    private fun playStream(isLooped: Boolean, sampleId: Int) {
        // Stopping the previous stream keeps one pool stream playing at a time.
        if (lastStreamId != -1) soundPool?.stop(lastStreamId)
        val value = getVolume()
        // A loop count of -1 repeats forever and 0 plays once. The same volume goes to the left
        // and right channels. play returns the stream id that stop takes.
        val streamId = soundPool?.play(sampleId, value, value, 1, if (isLooped) -1 else 0, 1f) ?: 0
        // With no pool the recorded id is 0, which stopAll treats as nothing to stop.
        lastStreamId = streamId
        if (isLooped) loopStreamId = streamId
    }


    fun stopStream(streamId: Int) {
        soundPool?.also {
            // autoPause pauses every active stream in the pool, not only streamId.
            it.autoPause()
            it.stop(streamId)
        }
    }

    /**
     * Leaves soundPool null, so playSoundById does nothing until ensureSoundPool builds a new
     * pool.
     */
    fun release() {
        clearLoadedSounds()
        mediaPlayer?.release()
        mediaPlayer = null
        soundPool?.release()
        soundPool = null
    }

    fun clearLoadedSounds() {
        // Only forgets the cached sample ids; the next playSoundById for each number loads it
        // again.
        loadedSoundIds.clear()
    }

    fun removeSoundUri(soundKey: String) {
        prefs.edit().remove(soundKey).apply()
    }

    fun getSoundUri(soundKey: String?): Uri? {
        val uriString = prefs.getString(soundKey, null)
        return if (uriString != null) Uri.parse(uriString) else null
    }

    /**
     * Returns null when the query returns no cursor or no row, or the title is null.
     */
    suspend fun loadSoundData(uri: Uri) = withContext(Dispatchers.IO) {
        val contentResolver = context.contentResolver
        val cursor = contentResolver.query(uri, arrayOf(MediaStore.Audio.Media.TITLE), null, null, null)

        var item: SoundItem? = null
        cursor?.let {
            val title = if (cursor.moveToFirst()) cursor.getString(0) else null
            title?.let {
                item = SoundItem(-1, title, uri, false)
            }
            cursor.close()
        }
        return@withContext item
    }

    fun getVolume(): Float {
        return prefs.getFloat("volume", 1f)
    }

    /**
     * The rebuilt pool uses alarm usage, while the pool made in init uses game usage.
     */
    fun ensureSoundPool() {
        if (soundPool == null) {
            val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ALARM)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
            soundPool = SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .build()
        }
    }

    fun isPreorderSoundEnabled(): Boolean {
        return prefs.getBoolean("is_preorder_sound_enable", true)
    }

    /**
     * Emits one list covering every ringtone type. Each item's id is its cursor position; rows
     * whose title query gives no row are skipped, so ids can have gaps.
     */
    fun loadRingtones(): Flow<List<SoundItem>> {
        return flow {
            val result = withContext(Dispatchers.Default) {
                val ringtoneManager = RingtoneManager(context)
                ringtoneManager.setType(RingtoneManager.TYPE_ALL)
                val contentResolver = context.contentResolver
                val cursor = ringtoneManager.cursor
                val soundList = ArrayList<SoundItem>()

                var index = 0
                while (index < cursor.count) {
                    val uri = ringtoneManager.getRingtoneUri(index)
                    val ringtoneCursor = contentResolver.query(uri, arrayOf(MediaStore.Audio.Media.TITLE), null, null, null)
                    ringtoneCursor?.takeIf { it.moveToFirst() }?.let {
                        val title = ringtoneCursor.getString(0)
                        val item =
                            SoundItem(index, title, uri, false)
                        soundList.add(item)
                    }
                    ringtoneCursor?.close()
                    index++
                }
                return@withContext soundList
            }
            emit(result)
        }
    }

    /**
     * A cached sound plays at once; otherwise playback happens in the load listener once SoundPool
     * finishes loading.
     */
    fun playSoundById(id: Int, shouldLoop: Boolean) {
        if (loadedSoundIds.indexOfKey(id) >= 0) {
            playStream(shouldLoop, loadedSoundIds[id])
        } else {
            val uriString = getSoundKey(id)
            val uri = getSoundUri(uriString)
            // The listener is set on the whole pool and replaces any earlier one; it caches the
            // sample so later calls for this number take the first branch.
            soundPool?.setOnLoadCompleteListener { _, sampleId, _ ->
                loadedSoundIds.put(id, sampleId)
                playStream(shouldLoop, sampleId)
            }
            if (uri != null) {
                // A ringtone deleted since, or no longer readable, gives way to the bundled sound.
                val fd = try {
                    context.contentResolver.openAssetFileDescriptor(uri, "r")
                } catch (e: FileNotFoundException) {
                    null
                } catch (e: SecurityException) {
                    null
                }
                if (fd != null) {
                    soundPool?.load(fd, 1)
                    return
                }
            }

                 // Reached when there is no saved URI or the saved one could not be opened.
                 soundPool?.load(context, soundResIds[id], 1)
        }
    }

    fun playEndRideSound() {
        // After a one second delay the end ride sound plays on a new player, which becomes the one
        // stopAll stops.
        GlobalScope.launch(Dispatchers.Default) {
            delay(1000)
            val player = MediaPlayer.create(context, R.raw.end_ride)
            player.setVolume(getVolume(), getVolume())
            player.start()
            mediaPlayer = player
        }
    }

    /**
     * Any current player is stopped and released first. With a null uri the bundled file for the
     * key plays, so "order_offer2" plays offer2.
     */
    fun playMedia(soundKeyConstant: String, uri: Uri?) {
        mediaPlayer?.also {
            it.stop()
            it.release()
        }
        mediaPlayer = null
        val player = if (uri != null) {
            MediaPlayer.create(context, uri)
        } else {
            MediaPlayer.create(context, getSoundResId(soundKeyConstant))
        }
        // A sound the device cannot play gives no player: nothing plays.
        if (player == null) return
        player.setVolume(getVolume(), getVolume())
        player.start()
        mediaPlayer = player
    }

    fun playStartRideSound() {
        // Works like playEndRideSound, with a three second delay and the start ride file.
        GlobalScope.launch(Dispatchers.Default) {
            delay(3000)
            val player = MediaPlayer.create(context, R.raw.start_ride)
            player.setVolume(getVolume(), getVolume())
            player.start()
            mediaPlayer = player
        }
    }

    fun setPreorderSoundEnabled(isEnabled: Boolean) {
        prefs.edit().putBoolean("is_preorder_sound_enable", isEnabled).apply()
    }

    /**
     * Stored as the URI's string form, which getSoundUri parses back.
     */
    fun saveSoundUri(soundKeyConstant: String?, uri: Uri) = prefs.edit().putString(soundKeyConstant, uri.toString()).apply()

    fun setVolume(volume: Float) {
        prefs.edit().putFloat("volume", volume).apply()
    }

    fun stopAll() {
        soundPool?.also {
            // autoPause pauses all pool streams, and the looped one is then stopped.
            if (loopStreamId != 0) {
                it.autoPause()
                it.stop(loopStreamId)
            }
        }
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * Property initializers above run first, so prefs is ready here; the pool built below replaces
     * the initial null.
     */
    init {
        val migrated = prefs.getBoolean("full_migrated", false)
        if (!migrated) migratePreferences("got_new_order", "order_offer1", "order_offer2", "pre_order", "push_sound", "news_sound", "close_tariff_sound")
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        soundPool = SoundPool.Builder()
            .setAudioAttributes(audioAttributes)
            .build()
    }
}
