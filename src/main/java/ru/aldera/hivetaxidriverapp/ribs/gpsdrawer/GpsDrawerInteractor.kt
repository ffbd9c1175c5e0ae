package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

import kotlinx.coroutines.flow.Flow
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface GpsDrawerInteractor : RibViewModel {
    fun observeMessages(): Flow<String>
    fun observeStatus(): Flow<GpsStatus>
    fun observeGpsInfo(): Flow<GpsDrawerInfo>
    fun observeEvents(): Flow<GpsErrorCounts>

    fun onGoogleChosen()
    fun onGpsChosen()

    /**
     * The value is in milliseconds, per the name; callers must not read it as seconds.
     */
    fun getTimeoutMillis(): Long
}
