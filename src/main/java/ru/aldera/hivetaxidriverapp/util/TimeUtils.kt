/*
 * Keeps a clock for the app that follows the server's time, and formats times and durations for
 * display. setTime parses an ISO timestamp, stores its offset zone and milliseconds, and starts a
 * Timer on the first call. Each second the Timer adds 1000 ms and publishes the value to timeFlow.
 * If no sync job is pending, the Timer also launches one that waits a minute and then calls
 * WSSessionTime.request(). The current-time formatters use the stored zone, while the order
 * formatters use the zone of the DateTime passed to them.
 */
package ru.aldera.hivetaxidriverapp.util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.ISODateTimeFormat
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSSessionTime

object TimeUtils {

    /**
     * Stays null until setTime first runs, and is reset to null by stopTimers, so the next setTime
     * starts a fresh Timer.
     */
    private var timer: Timer? = null
    private var syncJob: Job? = null

    @JvmStatic
    var zone: DateTimeZone = DateTime().zone
        private set
    /**
     * Holds the device time until the first setTime and then advances only through Timer ticks;
     * writes happen while holding the object's lock.
     */
    private var timeMillis: Long = System.currentTimeMillis()

    private val mutableTime = MutableStateFlow(timeMillis)
    val timeFlow: StateFlow<Long> = mutableTime

    init {
        System.currentTimeMillis()
    }

    private fun startTimer(): Timer {
        return Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    synchronized(this@TimeUtils) {
                        timeMillis += 1000
                        mutableTime.value = timeMillis
                    }
                    // With syncJob non-null while a job is waiting, at most one minute-long wait
                    // is started from the ticks, and the next one begins only after the job sets
                    // syncJob back to null.
                    if (syncJob == null) {
                        syncJob = startSyncJob()
                        syncJob!!.start()
                    }
                }
            }, 0L, 1000)
        }
    }

    // Requests the server time once a minute has passed
    private fun startSyncJob(): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            delay(60 * 1000)
            WSSessionTime.request()
            cancel()
            syncJob = null
        }
    }

    fun formatDuration(minutes: Double, periodInSeconds: Int): String? {
        // Rounds minutes, converts them to seconds, then divides by the period; for example 90.4
        // minutes with period 60 gives 5400 / 60 = 90, then hours 1 and remainder 30, so "1:30". A
        // period of 0 throws ArithmeticException from the integer division.
        var durationInSeconds = 60 * minutes.roundToInt()
        durationInSeconds /= periodInSeconds

        if (durationInSeconds < 1) {
            return "0"
        }

        val hours = durationInSeconds / 60

        if (hours > 0) {
            durationInSeconds %= 60
        }

        // Pads only when hours are shown, so 65 units give "1:05" and 5 units give "5".
        val minutesText = (if (hours > 0 && durationInSeconds < 10) "0" else "") + durationInSeconds
        return if (hours > 0) "$hours:$minutesText" else minutesText
    }

    @JvmStatic
    fun parseDateTime(time: String): DateTime {
        return ISODateTimeFormat.dateTimeParser()
            .withOffsetParsed()
            .parseDateTime(time)
    }

    @JvmStatic
    fun currentDateTimeString(): String? {
        // Formats the ticking clock value, not the device time, in the zone last received through
        // setTime.
        val df: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", Locale.getDefault())
        df.timeZone = zone.toTimeZone()

        val result = df.format(timeMillis)
        // ZZZ prints the offset as "+0300"; inserting a colon before its last two characters
        // gives "+03:00".
        return result.substring(0, result.length - 2) + ":" + result.substring(result.length - 2)
    }

    @JvmStatic
    val currentTimeMillis: Long
        get() = timeMillis

    @JvmStatic
    fun formatOrderDate(orderTime: DateTime): String? {
        // Fields are read in the order's own zone, so an order shows its wall-clock time as sent,
        // e.g. "5 Mar 09:07" in an English locale.
        val cal = GregorianCalendar()
        cal.timeZone = orderTime.zone.toTimeZone()
        cal.timeInMillis = orderTime.millis

        val monthFormat = SimpleDateFormat("MMM", Locale.getDefault())
        monthFormat.timeZone = orderTime.zone.toTimeZone()
        val date = Date()
        date.time = orderTime.millis
        val month = monthFormat.format(date)

        return String.format(
            "%d %s %02d:%02d",
            cal[GregorianCalendar.DAY_OF_MONTH],
            month,
            cal[GregorianCalendar.HOUR_OF_DAY],
            cal[GregorianCalendar.MINUTE]
        )
    }

    /**
     * 125 seconds give "2:05", 3725 seconds give "1:02:05".
     */
    @JvmStatic
    fun formatSeconds(seconds: Int): String {
        val hours = seconds / 3600
        val minutes = seconds / 60 % 60
        return if (hours > 0) String.format("%d:%02d:%02d", hours, minutes, seconds % 60)
        else String.format("%d:%02d", minutes, seconds % 60)
    }

    fun formatMinutes(minutes: Int): String? {
        // 135 minutes give "02:15"; the hour part is not wrapped at 24.
        return String.format("%02d:%02d", minutes / 60, minutes % 60)
    }

    fun formatCurrentTime(): String? {
        val dateFormat: DateFormat = SimpleDateFormat("dd MMM HH:mm:ss", Locale.getDefault())
        dateFormat.timeZone = zone.toTimeZone()
        // A value of 0 shows "--" instead of the 1970 epoch date.
        return if (timeMillis == 0L) "--" else dateFormat.format(timeMillis)
    }

    @JvmStatic
    fun formatTime(time: Long): String? {
        val dateFormat: DateFormat = SimpleDateFormat("dd MMM HH:mm:ss", Locale.getDefault())
        dateFormat.timeZone = zone.toTimeZone()
        return if (time == 0L) "--" else dateFormat.format(time)
    }

    fun formatTimeOnly(time: Long): String? {
        val dateFormat: DateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        dateFormat.timeZone = zone.toTimeZone()
        // Unlike formatTime, a value of 0 returns null rather than "--".
        return if (time == 0L) null else dateFormat.format(time)
    }

    @JvmStatic
    fun formatOrderTime(orderTime: DateTime): String? {
        val cal = GregorianCalendar()
        cal.timeZone = orderTime.zone.toTimeZone()
        cal.timeInMillis = orderTime.millis

        return String.format(
            "%02d:%02d",
            cal[GregorianCalendar.HOUR_OF_DAY],
            cal[GregorianCalendar.MINUTE]
        )
    }

    @JvmStatic
    fun setTime(time: String) {
        val dateTime = parseDateTime(time)
        // Zone and millis change together under the same lock the Timer tick takes, so a tick
        // never adds its second to a half-updated clock.
        synchronized(this) {
            zone = dateTime.zone
            timeMillis = dateTime.millis
        }
        dateTime.millis
        // Later calls only re-anchor the clock, because the running Timer keeps ticking from the
        // new value.
        if (timer == null) {
            timer = startTimer()
        }
    }

    @JvmStatic
    fun restartTimer() {
        // Assigns a new Timer whether or not one is already stored in the field.
        timer = startTimer()
    }

    @JvmStatic
    fun stopTimers() {
        // Also cancels the child coroutines of the pending sync job before clearing it.
        syncJob?.cancelChildren()
        syncJob?.cancel()
        syncJob = null
        timer?.cancel()
        timer = null
    }
}
