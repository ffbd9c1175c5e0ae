/*
 * Declares the view model contract for the GPS drawer: four flows that stream clock text, status,
 * location readings and error counts, plus two source-choice callbacks.
 */
package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface GpsDrawerInteractor : RibViewModel {
    fun observeCurrentTime(): Flow<String>
    fun observeStatus(): Flow<GpsStatus>
    fun observeGpsInfo(): Flow<GpsDrawerInfo>
    fun observeErrorCounts(): Flow<GpsErrorCounts>

    fun onGoogleChosen()
    fun onGpsChosen()

    /** When the location monitor started, in milliseconds. */
    fun getMonitorStartTime(): Long
}
