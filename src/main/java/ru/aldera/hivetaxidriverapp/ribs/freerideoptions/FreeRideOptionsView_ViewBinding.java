/*
 * Wires the options screen's toolbar and list into the given FreeRideOptionsView fields. Taps on
 * the next button go to onNextClick through ButterKnife's debouncing listener. unbind reverses all
 * of this once, and a second call throws IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ribs.freerideoptions;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class FreeRideOptionsView_ViewBinding implements Unbinder {
  private FreeRideOptionsView target;

  private View nextView;

  @UiThread
  public FreeRideOptionsView_ViewBinding(FreeRideOptionsView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is absent or the
    // view has another type, so a layout mismatch shows up at binding time.
    target.mToolbar = Utils.findRequiredViewAsType(source,
        R.id.toolbar_fragment_free_ride_options, "field 'mToolbar'", Toolbar.class);
    target.rvOptions = Utils.findRequiredViewAsType(source, R.id.rv_fragment_free_options_list,
        "field 'rvOptions'", RecyclerView.class);
    nextView = Utils.findRequiredView(source, R.id.ib_free_ride_options_next,
        "method 'onNextClick'");
    nextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    FreeRideOptionsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.rvOptions = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
