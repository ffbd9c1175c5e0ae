package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

import kotlinx.coroutines.m2.b
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.RibViewModel

interface GpsDrawerInteractor : RibViewModel {
    fun observeMessages(): b<String>
    fun observeStatus(): b<GpsStatus>
    fun observeGpsInfo(): b<GpsDrawerInfo>
    fun observeEvents(): b<GpsErrorCounts>

    fun onGpsRetry()
    fun onDrawerClosed()

    /**
     * The value is in milliseconds, per the name; callers must not read it as seconds.
     */
    fun getTimeoutMillis(): Long
}
