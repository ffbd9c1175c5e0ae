/*
 * Runs one location source at a time, fused in mode 0 or LocationManager GPS in mode 1, and posts
 * its fixes on HiveBus. Every update goes through handleLocation, which records it and then
 * classifies it as fake, bad or good. A coroutine collecting TimeUtils.timeFlow checks on every
 * tenth emission whether the accepted fix is older than 10 s. If it is, the monitor restarts on
 * the other mode from the main thread.
 */
package ru.aldera.hivetaxidriverapp.driverdata.settings

import android.content.Context
import android.location.Location

import com.google.android.gms.maps.model.LatLng

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationError
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationFake
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNew
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewBad
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationProviderConnected
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationProviderRestart
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.util.TimeUtils

class LocationMonitor(private val context : Context,
                      private val bus : HiveBus)
{
    companion object
    {
        // This is an accuracy radius in metres. A larger reported radius blocks a good fix and the
        // getRecentLatLng result.
        private const val kLocationAccuracyThreshold = 100.0f

        // Kept in the companion, so the current mode is shared by every LocationMonitor instance.
        private var mode = 0

        fun getMode() : Int
        {
            return mode
        }
    }

    private var provider : LocationProviderBase? = null
    private var timerJob : Job? = null
    /**
     * The latest non-null fix of any quality, mock fixes included.
     */
    private var lastLocation : Location? = null
    /**
     * The last fix that passed isAcceptableFix. Its time drives the 10 s staleness check.
     */
    private var acceptedLocation : Location? = null

    // fix/error statistics
    private var startTime : Long = 0
    private var tickCount = 0; // увеличивается на каждом тике таймера
    private var errorCount = 0;
    private var gpsRetries : Int = 0
    private var fusedRetries : Int = 0
    private var badFixCount : Int = 0

    /**
     * Rejects null, an exact zero latitude or longitude, accuracy above 100 m, and a fix equal to
     * the one already accepted.
     */
    private fun isAcceptableFix(location : Location?) : Boolean
    {
        return location != null &&
                location.latitude != 0.0 &&
                location.longitude != 0.0 &&
                location.accuracy <= kLocationAccuracyThreshold &&
                location != acceptedLocation
    }

    private fun handleLocation(location : Location?)
    {
        if (location != null)
        {
            // The fix time is overwritten with the TimeUtils clock, so the 10 s and 60 s age
            // checks measure time since receipt.
            location.time = TimeUtils.currentTimeMillis
            this.lastLocation = location
        }

        // Posted for every update, null and mock included, before any classification.
        bus.post(BusLocationNew(location))

        if (location != null &&
            location.isFromMockProvider)
        {
            // Mock fixes stop here and never become acceptedLocation.
            bus.post(BusLocationFake())
            return
        }

        if (!isAcceptableFix(location))
        {
            bus.post(BusLocationNewBad())
            return
        }

        this.acceptedLocation = location
        bus.post(BusLocationNewGood(location))
    }

    private fun startTimer()
    {
        timerJob = launchTimerJob()
        timerJob?.start()
    }

    private fun stopTimer()
    {
        timerJob?.cancel()
        timerJob = null
    }

    private fun launchTimerJob() : Job
    {
        val job = CoroutineScope(Dispatchers.Default)
        return job.launch {
            val flow = TimeUtils.timeFlow
            flow.collect(TickCollector())
        }
    }

    private inner class TickCollector : FlowCollector<Long>
    {
        override suspend fun emit(value : Long)
        {
            if (startTime == 0.toLong())
                startTime = System.currentTimeMillis()

            // errorCount only grows at stale checks, so after seven stale checks in a row
            // (errorCount 7) the error is posted on the next emission.
            if (errorCount > 6)
            {
                errorCount = 0
                bus.post(BusLocationError())
            }

            // tickCount starts at 0 and is incremented after this test. The first check therefore
            // runs on the 11th emission, then on every 10th.
            if (tickCount == 10)
            {
                tickCount = 0

                // reset provider if no fresh (newer than 10s) location fix exists
                if (this@LocationMonitor.acceptedLocation == null ||
                    TimeUtils.currentTimeMillis - this@LocationMonitor.acceptedLocation!!.time > 10 * 1000)
                {
                    bus.post(BusLocationNewBad())

                    errorCount++
                    badFixCount++

                    if (getMode() == 0)
                        fusedRetries++
                    else
                        gpsRetries++

                    val mode = if (getMode() == 0) 1 else 0
                    // This is launched outside the timer job, so startProvider cancelling that job
                    // does not cancel it. It runs on Main so the providers register on the main
                    // thread. For example, when mode 0 is stale, fusedRetries increases and then
                    // startProvider(1) runs.
                    GlobalScope.launch(Dispatchers.Main) {
                        startProvider(mode)
                    }
                }
                else
                {
                    // reset errors, if location is fresh
                    errorCount = 0
                }
            }

            tickCount++
        }
    }

    // access
    fun getRecentLocation() : Location?
    {
        // return acceptable fix (may be old)
        if (this.acceptedLocation != null)
            // Returned regardless of its age.
            return this.acceptedLocation

        // else return most recent raw location
        if (this.lastLocation != null &&
            TimeUtils.currentTimeMillis - this.lastLocation!!.time < 60*1000)
            // A raw fix is used only if it is younger than 60 s.
            return this.lastLocation

        // no recent fix
        return null
    }

    fun getRecentLatLng() : LatLng?
    {
        var location = this.acceptedLocation
        // fall back to raw location if accepted location is null
        if (location == null &&
            this.lastLocation != null)
        {
            // Only for this answer: a raw fix younger than 60 s, which isAcceptableFix has not
            // passed, does not become the accepted one.
            location = if (TimeUtils.currentTimeMillis - this.lastLocation!!.time < 60 * 1000)
                this.lastLocation
            else
                null
        }

        // nothing to look at? -> return null
        if (location == null ||
            location.accuracy > kLocationAccuracyThreshold)
            // The accuracy limit also applies to the raw fallback. For example, a 30 s old raw fix
            // with 150 m accuracy gives null.
            return null

        // convert location to LatLng
        return LatLng(location.latitude, location.longitude)
    }

    fun getSpeedKmh() : Int
    {
        // Speed in m/s is truncated to Int before conversion. For example, 13.9 m/s becomes 13,
        // and 13 * 3600 / 1000 = 46 km/h.
        return if (this.acceptedLocation == null)
            0
        else
            this.acceptedLocation!!.speed.toInt() * 3600 / 1000
    }

    fun getBadFixCount() : Int
    {
        return this.badFixCount
    }

    fun getStartTime() : Long
    {
        return this.startTime
    }

    fun getFusedRetries() : Int
    {
        return this.fusedRetries
    }

    fun getGpsRetries() : Int
    {
        return this.gpsRetries
    }

    // lifecycle
    fun startProvider(newMode : Int)
    {
        // mode is set first, because the when below and later tick checks read it.
        mode = newMode
        val newProvider = when(mode)
        {
            1 -> LocationManagerProvider(
                context,
                { location -> bus.post(BusLocationProviderConnected(location)) },
                { location -> handleLocation(location) })

            else -> FusedLocationProvider(context,
                { location -> bus.post(BusLocationProviderConnected(location)) },
                { location -> handleLocation(location) })
        }

        // The old timer and provider are stopped before the new provider starts, so only one
        // source feeds handleLocation.
        if (this.provider != null) // restarting
        {
            bus.post(BusLocationProviderRestart(mode))

            stopTimer()
            this.provider!!.stop()
        }

        this.provider = newProvider
        newProvider.start()

        // Each start gets a new timer job. tickCount and errorCount are not reset.
        startTimer()
    }

    fun stop()
    {
        stopTimer()
        // Clearing provider makes the next startProvider skip the restart post.
        this.provider?.stop()
        this.provider = null
    }
}
