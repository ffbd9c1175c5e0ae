/*
 * ButterKnife binding for CarsView: the constructor fills llCarListLayout from the source view,
 * and unbind clears it.
 */
package ru.aldera.hivetaxidriverapp.ribs.cars;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class CarsView_ViewBinding implements Unbinder {
  private CarsView target;

  @UiThread
  public CarsView_ViewBinding(CarsView target, View source) {
    this.target = target;

    // Throws IllegalStateException if the source has no homepagemod_car_list view or that view is
    // not a LinearLayout.
    target.llCarListLayout = Utils.findRequiredViewAsType(source, R.id.homepagemod_car_list, "field 'llCarListLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CarsView target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCarListLayout = null;
  }
}
