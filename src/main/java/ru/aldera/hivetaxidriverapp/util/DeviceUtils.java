/*
 * Collects diagnostic text about the device and the app, and shows or hides the soft keyboard.
 * getDeviceInfo joins one labelled line per fact: the enabled location providers, the app version
 * name from AppVersion, the OS SDK level and Build fields, and whether a linear acceleration
 * sensor exists. It also reports whether Google Play services return success and the display size
 * in pixels and dp. Each private helper fetches the application Context from App.instance's
 * component itself, so the class keeps no state.
 */
package ru.aldera.hivetaxidriverapp.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;

public final class DeviceUtils {
    /**
     * Проверить наличие сервисов GooglePlay
     */
    private static boolean isGooglePlayAvailable() {
        final GoogleApiAvailability gApi = GoogleApiAvailability.getInstance();
        final Context context = App.instance.getAppComponent().getContext();
        // Any result other than SUCCESS, such as a missing or outdated services package, gives
        // false.
        return gApi.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Получить информацию об устройстве и версии приложения.
     */
    public static String getDeviceInfo() {
        Context context = App.instance.getAppComponent().getContext();
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final String version = AppVersion.getVersionName();
        // Location text comes first; without usable providers it is a single phrase with no header
        // line.
        return getLocationInfo() + "\nВерсия: " + version
                + "\nAndroid OS SDK_INT: " + android.os.Build.VERSION.SDK_INT
                + "\nDEVICE: " + android.os.Build.DEVICE
                + "\nМОДУЛЬ УСКОРЕНИЯ/ДВИЖЕНИЯ: " + hasLinearAccelerationSensor()
                + "\nPRODUCT: " + android.os.Build.PRODUCT
                + "\nMANUFACTURER: " + android.os.Build.MANUFACTURER
                + "\nBRAND: " + android.os.Build.BRAND
                + "\nMODEL: " + android.os.Build.MODEL
                + "\nGOOGLE: " + isGooglePlayAvailable()
                + "\nDENSITY: " + dm.density
                + "\nDISPLAY: " + dm.widthPixels + "px X " + dm.heightPixels + "px"
                + "\nDISPLAY_DP: " + pxToDp(dm.widthPixels) + "dp X " + pxToDp(dm.heightPixels) + "dp";
    }

    /**
     * Получить информацию об активных поставщиках геолокации
     */
    private static String getLocationInfo() {
        Context context = App.instance.getAppComponent().getContext();
        final LocationManager lm =(LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        StringBuilder builder = new StringBuilder();
        builder.append("Геолокация:\n");
        // Only enabled providers are requested; a missing LocationManager is treated as an empty
        // list.
        List<String> providers = lm != null ? lm.getProviders(true) : null;
        final int count = providers != null ? providers.size() : 0;
        // The passive provider alone counts as no location, because it only receives fixes that
        // other providers produce.
        if (count == 0 || (count == 1 && LocationManager.PASSIVE_PROVIDER.equals(providers.get(0)))) {
            return "нет разрешенных/отключена";
        } else {
            for (String provider : providers) {
                if (LocationManager.PASSIVE_PROVIDER.equals(provider)) continue;
                builder.append(provider).append(", ");
            }
            // Example: providers gps, passive and network build the header plus "gps, network, ";
            // trim drops the trailing space and the substring drops the final comma, leaving "gps,
            // network".
            String result = builder.toString().trim();
            result = result.substring(0, result.length() - 1);
            return result;
        }
    }

    private static int pxToDp(float px) {
        float density = App.instance.getAppComponent().getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest dp: 1440 px at density 2.625 gives
        // 548.57 + 0.5, so 549.
        return (int) (px / density + 0.5);
    }

    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the view's window token; a view that is not attached to a window has no token,
            // and then the keyboard is not closed.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static String hasLinearAccelerationSensor() {
        Context context = App.instance.getAppComponent().getContext();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) return "НЕТ";
        Sensor linear = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        // Returns text rather than a boolean because the result goes straight into the device info
        // string.
        return linear == null ? "НЕТ" : "ДА";
    }

    public static void showKeyboard(EditText view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }
}
