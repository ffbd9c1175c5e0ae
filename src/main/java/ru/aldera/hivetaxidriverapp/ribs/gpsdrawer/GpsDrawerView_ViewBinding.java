/*
 * Connects a GpsDrawerView to its layout. The constructor looks up each required child view by
 * resource id and stores it in the view's fields. It also attaches debounced click listeners to
 * the Google and GPS buttons, which call the view's onGoogleClick and onGpsClick. unbind undoes
 * all of this and may run only once per binding, because the target is cleared first. The
 * constructor is marked to run on the UI thread.
 */
package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class GpsDrawerView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind; null afterwards, which is how a repeated unbind is
   * detected.
   */
  private GpsDrawerView target;

  /**
   * Kept only so unbind can remove the click listener attached to this button.
   */
  private View googleButton;

  private View gpsButton;

  @UiThread
  public GpsDrawerView_ViewBinding(GpsDrawerView gpsDrawerView, View view) {
    target = gpsDrawerView;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, and the quoted field name goes into that error message.
    gpsDrawerView.timeCurrent = Utils.findRequiredViewAsType(view, R.id.fg_time, "field 'timeCurrent'", TextView.class);
    gpsDrawerView.title = Utils.findRequiredViewAsType(view, R.id.fg_title, "field 'title'", TextView.class);
    gpsDrawerView.icStatusGps = Utils.findRequiredViewAsType(view, R.id.fg_ic_status_gps, "field 'icStatusGps'", ImageView.class);
    gpsDrawerView.gpsRadioGroup = Utils.findRequiredViewAsType(view, R.id.fg_gps_radio_group, "field 'gpsRadioGroup'", RadioGroup.class);
    gpsDrawerView.timeGps = Utils.findRequiredViewAsType(view, R.id.fg_get_time_gps, "field 'timeGps'", TextView.class);
    gpsDrawerView.valueLat = Utils.findRequiredViewAsType(view, R.id.fg_lat, "field 'valueLat'", TextView.class);
    gpsDrawerView.valueLon = Utils.findRequiredViewAsType(view, R.id.fg_lon, "field 'valueLon'", TextView.class);
    gpsDrawerView.valueAccur = Utils.findRequiredViewAsType(view, R.id.fg_accur, "field 'valueAccur'", TextView.class);
    gpsDrawerView.valueSpeed = Utils.findRequiredViewAsType(view, R.id.fg_speed, "field 'valueSpeed'", TextView.class);
    gpsDrawerView.timeStartGps = Utils.findRequiredViewAsType(view, R.id.fg_monitor_time_start_gps, "field 'timeStartGps'", TextView.class);
    gpsDrawerView.timeToServerGps = Utils.findRequiredViewAsType(view, R.id.fg_monitor_time_server_gps, "field 'timeToServerGps'", TextView.class);
    gpsDrawerView.errAllCount = Utils.findRequiredViewAsType(view, R.id.fg_monitor_timeout_count, "field 'errAllCount'", TextView.class);
    gpsDrawerView.errTipeCountGps = Utils.findRequiredViewAsType(view, R.id.fg_monitor_timeout_current_gps, "field 'errTipeCountGps'", TextView.class);
    gpsDrawerView.errTipeCountGoogle = Utils.findRequiredViewAsType(view, R.id.fg_monitor_timeout_current_google, "field 'errTipeCountGoogle'", TextView.class);
    googleButton = Utils.findRequiredView(view, R.id.fg_google, "method 'onGoogleClick'");
    // The debouncing listener drops a tap that arrives while a previous tap is still being
    // handled, so a quick double tap calls onGoogleClick once.
    googleButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        gpsDrawerView.onGoogleClick();
      }
    });
    gpsButton = Utils.findRequiredView(view, R.id.fg_gps, "method 'onGpsClick'");
    gpsButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        gpsDrawerView.onGpsClick();
      }
    });
  }

  @Override
  public void unbind() {
    GpsDrawerView target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that even a partly finished unbind cannot be
    // repeated.
    this.target = null;

    target.timeCurrent = null;
    target.title = null;
    target.icStatusGps = null;
    target.gpsRadioGroup = null;
    target.timeGps = null;
    target.valueLat = null;
    target.valueLon = null;
    target.valueAccur = null;
    target.valueSpeed = null;
    target.timeStartGps = null;
    target.timeToServerGps = null;
    target.errAllCount = null;
    target.errTipeCountGps = null;
    target.errTipeCountGoogle = null;

    // Removing the listeners stops the buttons from keeping the drawer view reachable through the
    // anonymous listeners after unbinding.
    googleButton.setOnClickListener(null);
    googleButton = null;
    gpsButton.setOnClickListener(null);
    gpsButton = null;
  }
}
