/*
 * Wraps the app's private SharedPreferences file with typed getters and setters for driver
 * settings: sort order, locale, selected map, navigator index, taximeter mode, text size and
 * screen theme. Some values live only in memory: the day start and end times used for automatic
 * theming, the manual flag and naviPackage. Construction loads the saved sort order into a static
 * field and resets one stored navigator value. Theme selection combines the auto-screen switch
 * with a check of the current clock time against the day window.
 */
package ru.aldera.hivetaxidriverapp.address;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import ru.aldera.hivetaxidriverapp.AppConstants;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.util.TimeUtils;

public final class AppPreferences {

    /**
     * Shared by all instances. The constructor loads it from storage, while setOrdersSort writes
     * only to storage.
     */
    public static int ordersSort = 1;

    /**
     * Package of the navigator last launched for an order; the floating taximeter window is shown
     * over it once the app goes to the background.
     */
    public String naviPackage;
    private final Context context;
    private final SharedPreferences preferences;
    /**
     * Day window encoded as hours*100+minutes, so 6:30 is 630; zero means not computed yet.
     */
    private int dayStartTime = 0;
    private int dayEndTime = 0;
    private boolean manualFlag = false;

    public AppPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("preferences_drivers", Context.MODE_PRIVATE);
        // The default of 1 matches the static initializer when nothing is stored.
        ordersSort = preferences.getInt("currentOrdersListSort", 1);

        resetNaviIfNeeded();
    }

    private String capitalize(String value) {
        // Upper-cases only the first character; null or empty input gives an empty string.
        if (value == null || value.isEmpty()) return "";
        return value.substring(0, 1).toUpperCase() + value.substring(1);
    }

    /**
     * The first configured language code is the default, with two codes mapped to others; for
     * example "bl" gives "be".
     */
    private String getDefaultLocale() {
        String[] locales = getLocales();
        if ("iq".equals(locales[0])) return "en";
        if ("bl".equals(locales[0])) return "be";
        return locales[0];
    }

    private int getDayStartTime() {
        // 0 means not yet computed, so a day start of exactly 00:00 is recalculated on every
        // call.
        if (dayStartTime == 0) {
            new SunTimeCalculator().updateSunTimes();
        }
        return dayStartTime;
    }

    private int getDayEndTime() {
        if (dayEndTime == 0) {
            new SunTimeCalculator().updateSunTimes();
        }
        return dayEndTime;
    }


    private boolean isDayTime() {
        Calendar calendar = Calendar.getInstance();
        // Encodes the clock as HHMM, so 14:05 becomes 1405. Because the comparisons are strict,
        // the exact start and end minutes count as night.
        int time = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
        return ((time > getDayStartTime()) && (time < getDayEndTime()));
    }

    private void resetNaviIfNeeded() {
        // A stored index of 11 is replaced by 0 each time an instance is created.
        if (getNaviVersion() == 11) {
            setNaviVersion(0);
        }
    }

    /**
     * The static ordersSort is not updated here.
     */
    public void setOrdersSort(int sort) {
        preferences.edit().putInt("currentOrdersListSort", sort).apply();
    }

    public void setGpsPointTime(long time) {
        preferences.edit().putLong("EnabledGpsPointTime", time).apply();
    }

    public void setLocale(String locale) {
        saveString("locale_config", locale);
    }

    public void setManualFlag(boolean flag) {
        manualFlag = flag;
    }

    public void setNaviVersion(int naviVersion) {
        preferences.edit().putInt("driversNaviVER1", naviVersion).apply();
    }

    /**
     * In auto mode, stores item 0 (day) by day and 1 (night) at night. Returns true only when
     * the stored value actually changed.
     */
    public boolean applyAutoTheme() {
        if (!isAutoScreen()) return false;
        if (isDayTime() && getThemeScreenItem() != 0) {
            preferences.edit().putInt("theme_drivers_screen_item", 0).apply();
            return true;
        }
        if (!isDayTime() && getThemeScreenItem() == 0) {
            preferences.edit().putInt("theme_drivers_screen_item", 1).apply();
            return true;
        }
        return false;
    }

    void setDayStartTime(int dayStartTime) {
        this.dayStartTime = dayStartTime;
    }

    void setDayEndTime(int dayEndTime) {
        this.dayEndTime = dayEndTime;
    }

    public void setTaximeterMode(int value) {
        preferences.edit().putInt("taximeter_mode", value).apply();
    }

    public void setAutoScreen(boolean autoScreen) {
        preferences.edit().putBoolean("key_auto_screen", autoScreen).apply();
    }

    public void clearAll() {
        preferences.edit().clear().apply();
    }

    /**
     * Returns the configured codes without their first "sys" entry, as a new array. Without "sys",
     * the AppConstants array itself is returned.
     */
    public String[] getLocales() {
        String[] locales = AppConstants.languageCodes;

        for (int i = 0; i < locales.length; ++i) {
            if ("sys".equals(locales[i])) {
                List<String> list = new ArrayList<>(Arrays.asList(locales));
                list.remove(i);
                return list.toArray(new String[list.size()]);
            }
        }

        return locales;
    }

    public float getTextSize() {
        return preferences.getFloat("DefTextSize", 1.0F);
    }

    /**
     * Names a language in that same language, with the first letter capitalized; for example "de"
     * gives "Deutsch". "sys" maps to a localized string. "be", "kk", "uk" and "am" are shown with
     * the Russian name, and "my" and "iq" with the English one.
     */
    public String getLocaleDisplayName(String locale) {
        if ("sys".equals(locale)) {
            return context.getResources().getString(R.string.dc_system_local);
        }
        String[] sameLanguages = new String[]{"be", "kk", "uk", "am"};

        for (String sl : sameLanguages) {
            if (sl.equals(locale)) {
                locale = "ru";
                break;
            }
        }

        if ("my".equals(locale)) {
            locale = "en";
        }

        if ("iq".equals(locale)) {
            locale = "en";
        }

        Locale target = new Locale(locale);
        return capitalize(target.getDisplayName(target));
    }

    /**
     * Expects a LatLng serialized by Gson. The returned Location carries only latitude and
     * longitude, under provider name "GPS". Returns null when nothing is stored.
     */
    public Location getLastLocation() {
        String body = preferences.getString("lastLocation", null);
        if (body == null) return null;

        LatLng latLng = new Gson().fromJson(body, LatLng.class);
        Location location = new Location("GPS");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        return location;
    }

    /**
     * Falls back to the computed default locale when none was saved.
     */
    public String getLocaleConfig() {
        return preferences.getString("locale_config", getDefaultLocale());
    }

    public boolean getFlag(String mapProvider) {
        return preferences.getBoolean(mapProvider, false);
    }

    /**
     * An unknown stored value, or none, gives index 0, the first map provider.
     */
    public int getSelectedMapIndex() {
        String provider = AppConstants.mapProviders[0];
        String selected = preferences.getString("selected_map", provider);
        for (int i = 0; i < AppConstants.mapProviders.length; ++i) {
            if (AppConstants.mapProviders[i].equals(selected)) return i;
        }
        return 0;
    }

    /**
     * Same lookup as the index variant but returns the name; an unknown stored name gives the
     * first provider.
     */
    public String getSelectedMap() {
        String provider = AppConstants.mapProviders[0];
        String selected = preferences.getString("selected_map", provider);
        for (String mapProvider : AppConstants.mapProviders) {
            if (mapProvider.equals(selected)) return selected;
        }
        return provider;
    }

    /**
     * -1 marks a value that was never stored. The default is the position of a fixed package id in
     * the navilistId array, or 0 if it is absent. The result is saved so later reads skip the
     * search.
     */
    public int getNaviVersion() {
        int navi = preferences.getInt("driversNaviVER1", -1);
        if (navi == -1) {
            String[] allNaviArray = context.getResources().getStringArray(R.array.navilistId);
            for (int i = 0; i < allNaviArray.length; ++i) {
                if ("ru.yandex.yandexnavi".equals(allNaviArray[i])) {
                    navi = i;
                    break;
                }
            }

            if (navi == -1) navi = 0;

            preferences.edit()
                    .putInt("driversNaviVER1", navi)
                    .apply();
        }
        return navi;
    }

    public int getTaximeterMode() {
        return preferences.getInt("taximeter_mode", 0);
    }

    public int getThemeScreenItem() {
        return preferences.getInt("theme_drivers_screen_item", 0);
    }

    public int getThemeRes() {
        // In auto mode, night selects the dark theme; otherwise any stored item other than 0 does.
        boolean resolution = isAutoScreen() ? !isDayTime() : getThemeScreenItem() != 0;
        return resolution ? R.style.AppTheme_Dark : R.style.AppTheme_Light;
    }

    /**
     * Returns true when the stored driver id matches phoneNumber. Otherwise it checks the time set
     * by setGpsPointTime. No stored time gives false. A time older than five minutes (300000 ms)
     * is cleared and gives false. Within the window, a non-null phoneNumber is stored as the
     * driver id and true is returned. For example, enabled two minutes ago and called with "X":
     * "X" is stored, and later calls with "X" return true whatever the time.
     */
    public boolean isGpsPointEnabledFor(String phoneNumber) {
        String numberDriver = preferences.getString("EnabledGpsPointTaximeterId", null);

        if (numberDriver != null && numberDriver.equals(phoneNumber)) {
            return true;
        } else {
            long time = preferences.getLong("EnabledGpsPointTime", -1L);
            if (time < 0) {
                return false;
            } else if (TimeUtils.getCurrentTimeMillis() - time > 1000 * 60 * 5) {
                setGpsPointTime(-1);
                return false;
            } else if (phoneNumber != null) {
                preferences.edit().putString("EnabledGpsPointTaximeterId", phoneNumber).apply();
                return true;
            }
        }
        // Reached only inside the window with a null phoneNumber.
        return true;
    }

    public boolean getManualFlag() {
        return manualFlag;
    }

    /**
     * Auto theme stays on until it is explicitly turned off.
     */
    public boolean isAutoScreen() {
        return preferences.getBoolean("key_auto_screen", true);
    }

    public void saveFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
