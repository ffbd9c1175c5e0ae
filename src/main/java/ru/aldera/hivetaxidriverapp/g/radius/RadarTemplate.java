/*
 * Holds one radar filter template: a minimum order cost and a range in kilometres, each with its
 * own on/off flag, plus a title and selected and enabled flags, serialized by Gson under short
 * keys.
 */
package ru.aldera.hivetaxidriverapp.g.radius;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import ru.aldera.hivetaxidriverapp.R;

public final class RadarTemplate {
  @SerializedName("a2") public int minOrderCost       = 0;
  @SerializedName("a3") public float rangeKm          = 0.f;
  @SerializedName("a4") public boolean hasMinOrderCost;
  @SerializedName("a5") public boolean hasRange;
  @SerializedName("a6") public String title;
  @SerializedName("a7") public boolean selected;

  @SerializedName("a") public  boolean enabled;

  public RadarTemplate(int minOrderCost, float rangeKm, boolean hasMinOrderCost, boolean hasRange, String title, boolean selected, boolean enabled) {
    this.minOrderCost  = minOrderCost;
    this.rangeKm       = rangeKm;
    this.hasMinOrderCost = hasMinOrderCost;
    this.hasRange      = hasRange;
    // A null title is stored as an empty string, so resolveTitle can call contains on it.
    this.title         = title == null ? "" : title;
    this.selected      = selected;
    this.enabled       = enabled;
  }

  // Заменяет слово «Шаблон» в названии шаблона радара на локализованное
  public String resolveTitle(Context context) {
    if ( this.title.contains("Шаблон") ) {
      // The replaced title is written back to the field, so the object keeps the localized title
      // after the call.
      title = this.title.replace("Шаблон", context.getResources().getString(R.string.radar_template_name));
    }

    return title;
  }
}
