/*
 * Binds the five views of a tariff list row to a TariffViewHolder, failing at bind time if any id
 * is missing from the row layout or has the wrong type. unbind() clears those references again and
 * may only be called once.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class DriverPlansAdapter$TariffViewHolder_ViewBinding implements Unbinder {
  private DriverPlansAdapter.TariffViewHolder holder;

  @UiThread
  public DriverPlansAdapter$TariffViewHolder_ViewBinding(DriverPlansAdapter.TariffViewHolder holder, View source) {
    this.holder = holder;

    holder.name = Utils.findRequiredViewAsType(source, R.id.tv_item_tariff_tariff_title, "field 'name'", TextView.class);
    holder.cost = Utils.findRequiredViewAsType(source, R.id.tv_item_tariff_tariff_cost, "field 'cost'", TextView.class);
    holder.descriptionInfo = Utils.findRequiredViewAsType(source, R.id.tv_item_tariff_tariff_description, "field 'descriptionInfo'", TextView.class);
    holder.description = Utils.findRequiredViewAsType(source, R.id.tv_item_tariff_tariff_comment, "field 'description'", TextView.class);
    // The marker is fetched as a plain View because the holder only toggles its visibility.
    holder.currentTariffMarker = Utils.findRequiredView(source, R.id.v_item_tariff_current_tariff_marker, "field 'currentTariffMarker'");
  }

  @Override
  public void unbind() {
    DriverPlansAdapter.TariffViewHolder holder = this.holder;
    // A null holder means unbind has already run.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.name = null;
    holder.cost = null;
    holder.descriptionInfo = null;
    holder.description = null;
    holder.currentTariffMarker = null;
  }
}
