/*
 * Stores the driver's radar filter settings as one Gson JSON string under the key
 * "RadarModelSettings" in private shared preferences. getSettings parses that string. If nothing
 * is stored, or the template list is empty, it builds three default templates, saves them and
 * returns them, so the result always holds at least one template. RadarModelSettings then gives
 * the range and minimum order cost of the selected template.
 */
package ru.aldera.hivetaxidriverapp.g.radius;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ru.aldera.hivetaxidriverapp.R;

public final class RadarSettingsStore {

  private final Context context;
  private final SharedPreferences prefs;

  public RadarSettingsStore(Context context) {
    this.context = context;
    this.prefs = context.getSharedPreferences("preferences_drivers", Context.MODE_PRIVATE);
  }

  private RadarModelSettings createDefaults() {
    ArrayList<RadarTemplate> defaults = new ArrayList<>();
    defaults.add(new RadarTemplate(0, 0.5f, false, true, context.getString(R.string.radar_template_name) + " №1", true, true));
    defaults.add(new RadarTemplate(250, 2.5f, true, false, context.getString(R.string.radar_template_name) + " №2", false, true));
    defaults.add(new RadarTemplate(300, 1.f, true, true, context.getString(R.string.radar_template_name) + " №3", false, true));
    // Only the first default is selected and auto-select is off. Saving here means the next
    // getSettings parses these defaults instead of building them again.
    RadarModelSettings x = new RadarModelSettings(defaults, false);
    save(x);
    return x;
  }

  public RadarModelSettings getSettings() {
    String json = prefs.getString("RadarModelSettings", null);
    if (json == null) {
      return createDefaults();
    }

    RadarModelSettings s = (new Gson()).fromJson(json, RadarModelSettings.class);
    if (s.templates == null || s.templates.size() == 0) {
      return createDefaults();
    }

    return s;
  }

  public void save(RadarModelSettings s) {
    prefs.edit().putString("RadarModelSettings", (new Gson()).toJson(s)).apply();
  }

  public static final class RadarModelSettings {
    /**
     * The short serialized names are the keys in the stored JSON. Renaming the Java fields keeps
     * saved data readable, but changing these names does not.
     */
    @SerializedName("a1") public ArrayList<RadarTemplate> templates;
    @SerializedName("a2") public boolean autoSelect;

    public RadarModelSettings(ArrayList<RadarTemplate> t, boolean a) {
      templates  = t;
      autoSelect = a;
    }

    /**
     * Example: a selected template with hasRange set and rangeKm 2.5 gives 2500 metres; without
     * hasRange the result is 10000.
     */
    public float getRangeMeters() {
      final RadarTemplate selected = this.findSelected();
      if (selected.hasRange) {
        return selected.rangeKm * 1000.f;
      }
      return 10000.f;
    }

    /**
     * Returns the first selected template, or the first template when none is selected, so the
     * list must not be empty.
     */
    private RadarTemplate findSelected() {
      for (RadarTemplate template : templates) {
        if (template.selected) {
          return template;
        }
      }
      return templates.get(0);
    }

    public int getMinOrderCost() {
      final RadarTemplate selected = this.findSelected();
      if (selected.hasMinOrderCost) {
        return selected.minOrderCost;
      }
      return 0; // no speed limit
    }

  }

}
