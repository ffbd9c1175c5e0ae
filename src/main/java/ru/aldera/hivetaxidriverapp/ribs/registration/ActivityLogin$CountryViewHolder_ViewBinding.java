/*
 * Wires the views of one country row to a CountryViewHolder's fields, and clears them again later.
 * The constructor looks up each child of the row by id and stores it on the holder. unbind nulls
 * those fields so the holder no longer refers to the row's views.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.aldera.hivetaxidriverapp.R;

public final class ActivityLogin$CountryViewHolder_ViewBinding implements Unbinder {
  private ActivityLogin.CountryViewHolder target;

  @UiThread
  public ActivityLogin$CountryViewHolder_ViewBinding(ActivityLogin.CountryViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or has the wrong type, and the quoted
    // field name appears in the message.
    target.iLoginCountryFlag = Utils.findRequiredViewAsType(source, R.id.i_login_country_flag, "field 'iLoginCountryFlag'", ImageView.class);
    target.iLoginCountryPrefix = Utils.findRequiredViewAsType(source, R.id.i_login_country_prefix, "field 'iLoginCountryPrefix'", TextView.class);
    target.iLoginCountryName = Utils.findRequiredViewAsType(source, R.id.i_login_country_name, "field 'iLoginCountryName'", TextView.class);
    target.iLoginCountryLine = Utils.findRequiredViewAsType(source, R.id.i_login_country_line, "field 'iLoginCountryLine'", LinearLayout.class);
    target.iLoginCountryDivider = Utils.findRequiredView(source, R.id.i_login_country_divider, "field 'iLoginCountryDivider'");
  }

  @Override
  public void unbind() {
    ActivityLogin.CountryViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind call fails here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iLoginCountryFlag = null;
    target.iLoginCountryPrefix = null;
    target.iLoginCountryName = null;
    target.iLoginCountryLine = null;
    target.iLoginCountryDivider = null;
  }
}
