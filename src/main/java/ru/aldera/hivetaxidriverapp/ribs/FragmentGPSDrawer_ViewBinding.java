/*
 * Looks up the GPS drawer's child views by resource id inside a source view and assigns them to
 * fields of a GpsDrawerView. It also wires two clickable views to the target's onGoogleClick and
 * onGpsClick handlers through ButterKnife debouncing listeners. The constructor must run first, on
 * the UI thread. unbind then nulls every assigned field and detaches both listeners. A second
 * unbind throws IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ribs;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.gpsdrawer.GpsDrawerView;

public final class FragmentGPSDrawer_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, and that null is how a repeated unbind is detected.
   */
  private GpsDrawerView target;

  /**
   * Kept here because this view is not stored on the target, so unbind could not reach it
   * otherwise to remove its listener.
   */
  private View viewGoogle;

  private View viewGps;

  @UiThread
  public FragmentGPSDrawer_ViewBinding(final GpsDrawerView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent from source or the view is not a TextView.
    // The quoted description goes into that error, so a layout mismatch surfaces at bind time
    // rather than as a later null field.
    target.timeCurrent = Utils.findRequiredViewAsType(source, R.id.fg_time, "field 'timeCurrent'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.fg_title, "field 'title'", TextView.class);
    target.icStatusGps = Utils.findRequiredViewAsType(source, R.id.fg_ic_status_gps, "field 'icStatusGps'", ImageView.class);
    target.gpsRadioGroup = Utils.findRequiredViewAsType(source, R.id.fg_gps_radio_group, "field 'gpsRadioGroup'", RadioGroup.class);
    target.timeGps = Utils.findRequiredViewAsType(source, R.id.fg_get_time_gps, "field 'timeGps'", TextView.class);
    target.valueLat = Utils.findRequiredViewAsType(source, R.id.fg_lat, "field 'valueLat'", TextView.class);
    target.valueLon = Utils.findRequiredViewAsType(source, R.id.fg_lon, "field 'valueLon'", TextView.class);
    target.valueAccur = Utils.findRequiredViewAsType(source, R.id.fg_accur, "field 'valueAccur'", TextView.class);
    target.valueSpeed = Utils.findRequiredViewAsType(source, R.id.fg_speed, "field 'valueSpeed'", TextView.class);
    target.timeStartGps = Utils.findRequiredViewAsType(source, R.id.fg_monitor_time_start_gps, "field 'timeStartGps'", TextView.class);
    target.timeToServerGps = Utils.findRequiredViewAsType(source, R.id.fg_monitor_time_server_gps, "field 'timeToServerGps'", TextView.class);
    target.errAllCount = Utils.findRequiredViewAsType(source, R.id.fg_monitor_timeout_count, "field 'errAllCount'", TextView.class);
    target.errTipeCountGps = Utils.findRequiredViewAsType(source, R.id.fg_monitor_timeout_current_gps, "field 'errTipeCountGps'", TextView.class);
    target.errTipeCountGoogle = Utils.findRequiredViewAsType(source, R.id.fg_monitor_timeout_current_google, "field 'errTipeCountGoogle'", TextView.class);
    // Looked up only for its click handler, so no target field receives it.
    view = Utils.findRequiredView(source, R.id.fg_google, "method 'onGoogleClick'");
    viewGoogle = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap invokes onGoogleClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoogleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fg_gps, "method 'onGpsClick'");
    viewGps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGpsClick();
      }
    });
  }

  @Override
  public void unbind() {
    GpsDrawerView target = this.target;
    // Throwing here makes a double unbind fail loudly instead of passing with fields already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Removing the listener drops the anonymous class that captures target, so the view no longer
    // keeps the GpsDrawerView reachable.
    viewGoogle.setOnClickListener(null);
    viewGoogle = null;
    viewGps.setOnClickListener(null);
    viewGps = null;
  }
}
