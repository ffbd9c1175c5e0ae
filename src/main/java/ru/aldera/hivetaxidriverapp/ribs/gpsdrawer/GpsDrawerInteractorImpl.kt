/*
 * Keeps the GPS drawer's state in three StateFlows that Otto bus events update; the drawer
 * collects them through the observe methods. onAttach registers on the bus and seeds the state
 * from the monitor's recent location, and cancelScope unregisters. lastFix is written by
 * BusLocationNew and read by the bad-fix handler to pick a status.
 */
package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

import android.location.Location

import com.squareup.otto.Subscribe

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationError
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationFake
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNew
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewBad
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationProviderRestart
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.Interactor
import ru.aldera.hivetaxidriverapp.util.TimeUtils

/**
 * The GPS status: the state of the last fix, its values, the app clock and the counts of the
 * location monitor (provider restarts per provider and stale checks), from the location events.
 */
class GpsDrawerInteractorImpl(
    private val locationMonitor: LocationMonitor,
    private val bus: HiveBus
) : Interactor(), GpsDrawerInteractor {

    /**
     * Stays ERROR until a recent location or a good fix arrives.
     */
    private val status = MutableStateFlow(GpsStatus.ERROR)
    /**
     * Null until the first fix; observeGpsInfo drops nulls, so collectors see nothing before then.
     */
    private val gpsInfo = MutableStateFlow<GpsDrawerInfo?>(null)
    /**
     * Read once when the object is built, then read again after the events and provider choices
     * below.
     */
    private val errorCounts = MutableStateFlow(readErrorCounts())

    /** The last raw fix, good or not; tells low accuracy from no fix. */
    private var lastFix: Location? = null

    override fun onAttach() {
        super.onAttach()
        // Registration must come before the bus events; without it no @Subscribe method here is
        // called.
        bus.register(this)
        // With no recent location the state stays at its initial values.
        locationMonitor.getRecentLocation()?.let {
            status.value = GpsStatus.OK
            gpsInfo.value = readGpsInfo(it)
        }
    }

    override fun cancelScope() {
        super.cancelScope()
        // Unregisters so the bus stops delivering events after the scope ends.
        bus.unregister(this)
    }

    private fun readErrorCounts() = GpsErrorCounts(
        gpsErrorCount = locationMonitor.getGpsRetries().toString(),
        googleErrorCount = locationMonitor.getFusedRetries().toString(),
        allErrorCount = locationMonitor.getBadFixCount().toString(),
        provider = LocationMonitor.getMode()
    )

    /**
     * %.6f uses the default locale, so the decimal separator may be a comma. Accuracy is cut
     * toward zero, e.g. 12.9 gives "12".
     */
    private fun readGpsInfo(location: Location) = GpsDrawerInfo(
        fixTime = TimeUtils.formatTime(location.time),
        latitude = String.format("%.6f", location.latitude),
        longitude = String.format("%.6f", location.longitude),
        accuracy = location.accuracy.toInt().toString(),
        speed = locationMonitor.getSpeedKmh().toString()
    )

    @Subscribe
    fun onBusLocationNew(event: BusLocationNew) {
        // Only records the fix; no flow changes here.
        lastFix = event.location
    }

    @Subscribe
    fun onBusLocationNewGood(event: BusLocationNewGood) {
        gpsInfo.value = readGpsInfo(event.location)
        status.value = GpsStatus.OK
        errorCounts.value = readErrorCounts()
    }

    @Subscribe
    fun onBusLocationNewBad(event: BusLocationNewBad) {
        val fix = lastFix
        // Low accuracy needs a fix of more than 100 in accuracy taken within the last 10 s. E.g.
        // accuracy 150 taken 4 s ago gives BAD_ACCURACY; the same fix 12 s old, or no fix at all,
        // gives ERROR.
        status.value = if (fix != null && fix.accuracy > 100 && TimeUtils.currentTimeMillis - fix.time < 10 * 1000)
            GpsStatus.BAD_ACCURACY else GpsStatus.ERROR
        errorCounts.value = readErrorCounts()
    }

    @Subscribe
    fun onBusLocationFake(event: BusLocationFake) {
        // Changes only the status; the counts are not read again.
        status.value = GpsStatus.FAKE_GPS
    }

    @Subscribe
    fun onBusLocationError(event: BusLocationError) {
        status.value = GpsStatus.ERROR
        errorCounts.value = readErrorCounts()
    }

    @Subscribe
    fun onBusLocationProviderRestart(event: BusLocationProviderRestart) {
        errorCounts.value = readErrorCounts()
    }

    /**
     * Re-formats every tick; a time that does not format shows as "--".
     */
    override fun observeCurrentTime(): Flow<String> = TimeUtils.timeFlow.map { TimeUtils.formatTime(it) ?: "--" }

    /**
     * A StateFlow, so a new collector gets the current status at once.
     */
    override fun observeStatus(): Flow<GpsStatus> = status

    override fun observeGpsInfo(): Flow<GpsDrawerInfo> = gpsInfo.filterNotNull()

    override fun observeErrorCounts(): Flow<GpsErrorCounts> = errorCounts

    /** The Google choice: the fused provider. */
    override fun onGoogleChosen() {
        // The counts are read just after the restart request, so the provider field shows
        // LocationMonitor.getMode() at that moment.
        locationMonitor.startProvider(0)
        errorCounts.value = readErrorCounts()
    }

    /** The GPS choice: the platform's GPS provider. */
    override fun onGpsChosen() {
        locationMonitor.startProvider(1)
        errorCounts.value = readErrorCounts()
    }

    /**
     * Passed straight through from the location monitor.
     */
    override fun getMonitorStartTime(): Long = locationMonitor.getStartTime()
}
