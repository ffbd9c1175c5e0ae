/*
 * Pairs a sound key with its selected sound URI, null if none.
 */
package ru.aldera.hivetaxidriverapp.ribs.sound.args

data class SoundArgs(
    val soundKey: String,
    val selectedSoundUri: String?
)
