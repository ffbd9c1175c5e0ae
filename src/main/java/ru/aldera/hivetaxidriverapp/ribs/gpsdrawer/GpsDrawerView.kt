/*
 * Shows GPS diagnostics: the overall status, the app clock, the last location fix and the error
 * counters, and lets the driver pick the location provider. When the view attaches, it loads two
 * icon animations and subscribes to four interactor flows. Each flow's values are rendered into
 * the bound views within scope. The status sets the title, the icon and a pulsing animation. The
 * status field is shared with the two animation listeners, which keep restarting each other until
 * the status is OK. Radio clicks and error-count updates both keep the provider radio group in
 * line with the chosen provider.
 */
package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.OnClick

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import ru.aldera.hivetaxidriverapp.R
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor
import ru.aldera.hivetaxidriverapp.ribs.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.util.TimeUtils

@SuppressLint("ViewConstructor")
class GpsDrawerView(viewModel: GpsDrawerInteractor, parentViewGroup: ViewGroup) : BaseFrameLayout<GpsDrawerInteractor>(viewModel, parentViewGroup.context) {

    override fun getLayoutId(): Int = R.layout.f_gps_driver

    @BindView(R.id.fg_title) lateinit var title: TextView
    @BindView(R.id.fg_time) lateinit var timeCurrent: TextView
    @BindView(R.id.fg_ic_status_gps) lateinit var icStatusGps: ImageView
    @BindView(R.id.fg_get_time_gps) lateinit var timeGps: TextView
    @BindView(R.id.fg_lat) lateinit var valueLat: TextView
    @BindView(R.id.fg_lon) lateinit var valueLon: TextView
    @BindView(R.id.fg_accur) lateinit var valueAccur: TextView
    @BindView(R.id.fg_speed) lateinit var valueSpeed: TextView
    @BindView(R.id.fg_gps_radio_group) lateinit var gpsRadioGroup: RadioGroup
    @BindView(R.id.fg_monitor_timeout_count) lateinit var errAllCount: TextView
    @BindView(R.id.fg_monitor_timeout_current_google) lateinit var errTipeCountGoogle: TextView
    @BindView(R.id.fg_monitor_timeout_current_gps) lateinit var errTipeCountGps: TextView
    @BindView(R.id.fg_monitor_time_start_gps) lateinit var timeStartGps: TextView
    @BindView(R.id.fg_monitor_time_server_gps) lateinit var timeToServerGps: TextView

    private lateinit var mEnlargeAnimation: Animation
    private lateinit var mShrinkAnimation: Animation

    /**
     * Holds the last rendered status. The animation listeners read it at each animation end to
     * decide whether to keep pulsing.
     */
    private var status: GpsStatus = GpsStatus.ERROR

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The animations are loaded and given their listeners before the flows are collected,
        // because renderStatus starts them and would hit uninitialised lateinit fields otherwise.
        mEnlargeAnimation = AnimationUtils.loadAnimation(context, R.anim.enlarge)
        mShrinkAnimation = AnimationUtils.loadAnimation(context, R.anim.shrink)
        mEnlargeAnimation.setAnimationListener(enlargeListener)
        mShrinkAnimation.setAnimationListener(shrinkListener)

        // Each subscription renders every emitted value into its views.
        viewModel.observeErrorCounts()
            .onEach { renderErrorCounts(it) }
            .launchIn(scope)
        viewModel.observeCurrentTime()
            .onEach { renderCurrentTime(it) }
            .launchIn(scope)
        viewModel.observeGpsInfo()
            .onEach { renderLocation(it) }
            .launchIn(scope)
        viewModel.observeStatus()
            .onEach { renderStatus(it) }
            .launchIn(scope)

        // Provider type: 0 is the Google API, 1 is the plain GPS listener
        val provider = LocationMonitor.getMode()
        // Any other mode value leaves the radio group unchanged.
        when (provider) {
            0 -> gpsRadioGroup.check(R.id.fg_google)
            1 -> gpsRadioGroup.check(R.id.fg_gps)
        }
    }

    private fun renderStatus(status: GpsStatus) {
        // The monitor start time is re-read and reformatted on every status emission, not just
        // once.
        timeStartGps.text = TimeUtils.formatTime(viewModel.getMonitorStartTime())
        // The status is stored before the icon is touched, so the listeners already see the new
        // value.
        this.status = status
        // Stops any running pulse. The non-OK branches below start a fresh enlarge, while OK
        // starts nothing, so the icon stays still.
        icStatusGps.clearAnimation()
        val icon = when (status) {
            // The FAKE_GPS title is a literal string rather than a resource.
            GpsStatus.FAKE_GPS -> {
                icStatusGps.startAnimation(mEnlargeAnimation)
                title.text = "FakeGPS"
                title.setTextColor(ContextCompat.getColor(context, R.color.fg_color_danger))
                R.drawable.fg_ic_gps_fake_gps
            }
            GpsStatus.BAD_ACCURACY -> {
                title.setText(R.string.fg_err_accuracy)
                title.setTextColor(ContextCompat.getColor(context, R.color.bg_extra))
                icStatusGps.startAnimation(mEnlargeAnimation)
                R.drawable.fg_ic_gps_searsh
            }
            // ERROR blanks every location field with "--", so values from an earlier fix are no
            // longer shown.
            GpsStatus.ERROR -> {
                icStatusGps.startAnimation(mEnlargeAnimation)
                title.setText(R.string.fg_init)
                title.setTextColor(ContextCompat.getColor(context, R.color.fg_color_danger))
                timeGps.text = "--"
                valueLat.text = "--"
                valueLon.text = "--"
                valueAccur.text = "--"
                valueSpeed.text = "--"
                R.drawable.fg_ic_gps_error
            }
            GpsStatus.OK -> {
                // The caption names the active provider. For example, mode 1 gives "GPS", and an
                // unknown mode leaves the title empty.
                val caption = when (LocationMonitor.getMode()) {
                    0 -> "GoogleApi"
                    1 -> "GPS"
                    else -> ""
                }
                title.text = caption
                title.setTextColor(ContextCompat.getColor(context, R.color.text_white))
                R.drawable.fg_ic_gps_ok
            }
        }
        icStatusGps.setImageResource(icon)
    }

    private fun renderCurrentTime(time: String?) {
        // A null time shows the timer error string in the danger colour, and any other value shows
        // the time in white.
        timeCurrent.text = time ?: context.getString(R.string.fg_err_timer_app)
        timeCurrent.setTextColor(ContextCompat.getColor(context, if (time == null) R.color.bg_danger_gps else R.color.text_white))
    }

    private fun renderLocation(info: GpsDrawerInfo) {
        timeGps.text = info.fixTime
        valueLat.text = info.latitude
        valueLon.text = info.longitude
        // The metre suffix string is appended to the raw accuracy text.
        valueAccur.text = info.accuracy + context.getString(R.string.edit_metr)
        valueSpeed.text = info.speed
    }

    private fun renderErrorCounts(counts: GpsErrorCounts) {
        // Syncs the radio selection with the provider reported with the counts. Values other than
        // 0 or 1 leave the selection as is.
        when (counts.provider) {
            1 -> gpsRadioGroup.check(R.id.fg_gps)
            0 -> gpsRadioGroup.check(R.id.fg_google)
        }
        errTipeCountGps.text = counts.gpsErrorCount
        errTipeCountGoogle.text = counts.googleErrorCount
        errAllCount.text = counts.allErrorCount
    }

    /**
     * Checks the button explicitly, then reports the Google API choice to the interactor.
     */
    @OnClick(R.id.fg_google)
    fun onGoogleClick() {
            gpsRadioGroup.check(R.id.fg_google)
            viewModel.onGoogleChosen()
    }

    /**
     * Same pattern as the Google click, but for the plain GPS provider.
     */
    @OnClick(R.id.fg_gps)
    fun onGpsClick() {
        gpsRadioGroup.check(R.id.fg_gps)
        viewModel.onGpsChosen()
    }

    // The two animations restart each other until the status becomes OK
    private val shrinkListener = object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation) {}
        override fun onAnimationStart(animation: Animation) {}
        // Returning on OK breaks the chain and stops the pulse. Otherwise the shrink hands back to
        // enlarge.
        override fun onAnimationEnd(animation: Animation) {
            if (status == GpsStatus.OK) return
            icStatusGps.startAnimation(mEnlargeAnimation)
        }
    }

    private val enlargeListener = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationRepeat(animation: Animation) {}
        // This mirrors the shrink listener: unless the status is OK, a finished enlarge starts the
        // shrink.
        override fun onAnimationEnd(animation: Animation) {
            if (status == GpsStatus.OK) return
            icStatusGps.startAnimation(mShrinkAnimation)
        }
    }
}
