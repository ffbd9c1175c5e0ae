/*
 * Butter Knife binding that ButterKnife.bind(this, view) uses for HOrderInfoAddress2. It fills the
 * icon, title and subtitle fields from the inflated row, failing with IllegalStateException if any
 * of them is missing or of another type. unbind() nulls the three fields and throws if called a
 * second time; no listeners are set here.
 */
package ru.aldera.hivetaxidriverapp.ribs.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class HOrderInfoAddress2_ViewBinding implements Unbinder {
  private HOrderInfoAddress2 target;

  @UiThread
  public HOrderInfoAddress2_ViewBinding(HOrderInfoAddress2 target, View source) {
    this.target = target;

    target.orderInfoAddressIcon = Utils.findRequiredViewAsType(source, R.id.order_info_address_icon, "field 'orderInfoAddressIcon'", ImageView.class);
    target.ioAddressTitle = Utils.findRequiredViewAsType(source, R.id.io_address_title, "field 'ioAddressTitle'", TextView.class);
    target.ioAddressSubtitle = Utils.findRequiredViewAsType(source, R.id.io_address_subtitle, "field 'ioAddressSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HOrderInfoAddress2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderInfoAddressIcon = null;
    target.ioAddressTitle = null;
    target.ioAddressSubtitle = null;
  }
}
