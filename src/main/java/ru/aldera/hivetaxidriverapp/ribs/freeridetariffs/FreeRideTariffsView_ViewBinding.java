/*
 * Wires the tariffs screen's toolbar and list into the given FreeRideTariffsView fields. Taps on
 * the next button go to onTariffSelectSuccessClick through ButterKnife's debouncing listener.
 * unbind reverses all of this once, and a second call throws IllegalStateException.
 */
package ru.aldera.hivetaxidriverapp.ribs.freeridetariffs;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.views.Toolbar;

public final class FreeRideTariffsView_ViewBinding implements Unbinder {
  private FreeRideTariffsView target;

  private View nextView;

  @UiThread
  public FreeRideTariffsView_ViewBinding(FreeRideTariffsView target,
                                         View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is absent or the
    // view has another type, so a layout mismatch shows up at binding time.
    target.toolbar = Utils.findRequiredViewAsType(source,
        R.id.toolbar_free_ride_tariffs, "field 'toolbar'", Toolbar.class);
    target.rvTariffs = Utils.findRequiredViewAsType(source, R.id.rv_free_ride_tariffs,
        "field 'rvTariffs'", RecyclerView.class);
    nextView = Utils.findRequiredView(source, R.id.ib_free_ride_tariff_next,
        "method 'onTariffSelectSuccessClick'");
    nextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTariffSelectSuccessClick();
      }
    });
  }

  @Override
  public void unbind() {
    FreeRideTariffsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rvTariffs = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
