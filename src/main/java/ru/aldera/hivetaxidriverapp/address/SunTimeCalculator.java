package ru.aldera.hivetaxidriverapp.address;

import android.content.Context;
import android.location.Location;

import java.util.Calendar;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor;

/**
 * Estimates today's sunrise and sunset from the last known location and the standard time zone
 * offset. Both are stored in AppPreferences as hours * 100 + minutes.
 */
final class SunTimeCalculator {

    private final Context context;
    private final LocationMonitor locationProvider;
    private final AppPreferences settings;

    SunTimeCalculator() {
        context = App.instance.getAppComponent().getContext();
        locationProvider = App.instance.getAppComponent().getLocationMonitor();
        settings = App.instance.getAppComponent().getPreferenceStore();
    }

    /**
     * These start as per-degree and per-hour factors in radians. updateSunTimes multiplies them in
     * place by latitude, longitude and the hour offset.
     */
    private double latitude_HHN = 0.0174533;
    private double longitude_HHE = 0.0174533;
    private double timeZone_HH = 0.261799;
    private int dayOfYear;


    // returns local time as hours * 100 + minutes
    private int computeSunriseTime() {
        // Approximate event time in days: the day of year plus a quarter day (1.5708), shifted by
        // longitude. Sunset uses three quarters (4.71239).
        double t = dayOfYear + (1.5708 - longitude_HHE)/6.28319;

        double tanomaly = 0.017202 * t - 0.0574039;

        double teclipticlong = tanomaly + 0.0334405 * Math.sin(tanomaly) + (0.000349066 * Math.sin(2.0 * tanomaly) + 4.93289);

        // Wraps the ecliptic longitude into [0, 6.28319).
        while (teclipticlong < 0.0) {
            teclipticlong += 6.28319;
        }
        while (teclipticlong >= 6.28319) {
            teclipticlong -= 6.28319;
        }
        double quadrant = teclipticlong / 1.5708;

        // At an exact multiple of a quarter turn, cos below could be 0. The tiny nudge avoids that
        // division.
        if ( (quadrant - (int) (quadrant) == 0.0)) {
            teclipticlong += 0.00000484814;
        }

        double sunasc =  Math.atan2( Math.sin(teclipticlong) / Math.cos(teclipticlong) * 0.91746, 1.0);

        //atan2 returns -pi->pi, we want 0->6.28319
        if (teclipticlong > 4.71239) {
            sunasc += 6.28319;

        } else if (teclipticlong > 1.5708) {
            sunasc += 3.14159;
        }


        double sinDec = Math.sin(teclipticlong) * 0.39782;
        // Equivalent to asin(sinDec), written with atan2.
        double sundec =  Math.atan2( sinDec / Math.sqrt(-sinDec * sinDec + 1.0), 1.0);

        double cosHourAngle = (-0.0145439 - Math.sin(sundec) * Math.sin(latitude_HHN)) / (Math.cos(sundec) * Math.cos(latitude_HHN));
        // Sunrise takes the hour angle before noon, hence 6.28319 minus it. Sunset uses it
        // directly.
        double sunrise_ph = 6.28319 - (1.5708 - Math.atan2(cosHourAngle / Math.sqrt(-cosHourAngle * cosHourAngle + 1.0), 1.0));

        double sunrise_ph_nt = sunrise_ph + sunasc - 0.0172028 * t - 1.73364 - longitude_HHE + timeZone_HH;

        while (sunrise_ph_nt < 0.0) {
            sunrise_ph_nt += 6.28319;
        }

        while (sunrise_ph_nt >= 6.28319) {
            sunrise_ph_nt -= 6.28319;
        }

        // 3.81972 is 24 / 6.28319, which turns the wrapped radians into hours in [0, 24).
        double sun_rise_set = sunrise_ph_nt * 3.81972;

        double sun_ave_set_hour = (int) sun_rise_set;

        // For example, 6.5 hours gives 600 + 30 = 630. Minutes are rounded to the nearest one.
        return (int)(100.0 * sun_ave_set_hour + (int)(60.0 * (sun_rise_set - sun_ave_set_hour) + 0.5));
    }


    // returns local time as hours * 100 + minutes
    private int computeSunsetTime() {
        double t = (dayOfYear + (4.71239 - longitude_HHE)/6.28319);
        double tanomaly = 0.017202 * t - 0.0574039;
        double teclipticlong = tanomaly + 0.0334405 * Math.sin(tanomaly) + (0.000349066 * Math.sin(2.0 * tanomaly) + 4.93289);
        while (teclipticlong < 0.0) {
            teclipticlong += 6.28319;
        }
        while (teclipticlong >= 6.28319) {
            teclipticlong -= 6.28319;
        }

        double quadrant = teclipticlong / 1.5708;
        if ( (quadrant - (int) (quadrant) == 0.0)) {
            teclipticlong += 0.00000484814;
        }
        double sunasc =  Math.atan2( Math.sin(teclipticlong) / Math.cos(teclipticlong) * 0.91746, 1.0);

    //atan2 returns -pi->pi, we want 0.0->6.28319
        if (teclipticlong > 4.71239) {
            sunasc += 6.28319;
        } else if (teclipticlong > 1.5708) {
            sunasc += 3.14159;
        }
        double sinDec = Math.sin(teclipticlong) * 0.39782;
        double sundec =  Math.atan2( sinDec / Math.sqrt(-sinDec * sinDec + 1.0), 1.0);

        double cosHourAngle = (-0.0145439 - Math.sin(sundec) * Math.sin(latitude_HHN)) / (Math.cos(sundec) * Math.cos(latitude_HHN));
        double sunset_ph = 1.5708 - Math.atan2( cosHourAngle / Math.sqrt(-cosHourAngle * cosHourAngle + 1.0), 1.0);

        double sunset_ph_nt =  sunset_ph + sunasc - 0.0172028 * t - 1.73364 - longitude_HHE + timeZone_HH;
        while (sunset_ph_nt < 0.0) {
            sunset_ph_nt += 6.28319;
        }
        while (sunset_ph_nt >= 6.28319) {
            sunset_ph_nt -= 6.28319;
        }

        double sun_rise_set = sunset_ph_nt * 3.81972;

        double sun_ave_set_hour = (int) sun_rise_set;
        return (int)(100.0 * sun_ave_set_hour + (int)(60.0 * (sun_rise_set - sun_ave_set_hour) + 0.5));
    }


    void updateSunTimes() {
        double latitude = 0, longitude = 0;
        int timezone;
        Calendar calendar = Calendar.getInstance();
        // ZONE_OFFSET is in milliseconds and excludes daylight saving. Dividing by 3,600,000 gives
        // whole hours, so 10,800,000 gives 3.
        timezone = (int) (calendar.get(Calendar.ZONE_OFFSET) / 100000. / 36.);

        // With no recorded location at all, the stored times stay unchanged.
        if (locationProvider.getRecentLocation() == null && settings.getLastLocation() == null)
            return;

        Location lastLoc = null;
        if (locationProvider.getRecentLocation() != null)
            lastLoc = locationProvider.getRecentLocation();
        else
            lastLoc = settings.getLastLocation();

        // A latitude of exactly 0 is treated as having no fix.
        if (lastLoc != null && lastLoc.getLatitude() != 0) {
            latitude = lastLoc.getLatitude();
            longitude = lastLoc.getLongitude();
        } else {
            //если пока не удалось определить местоположение, то задаем координаты центра таймзоны - для начала
            if (timezone < 0 || timezone > 13) {
                if (timezone >= -11) {
                    latitude = context.getResources().getIntArray(R.array.arrLatTimeZone_neg)[-timezone] / 1000000.;
                    longitude = context.getResources().getIntArray(R.array.arrLonTimeZone_neg)[-timezone] / 1000000.;
                }
            } else {
                latitude = context.getResources().getIntArray(R.array.arrLatTimeZone)[timezone] / 1000000.;
                longitude = context.getResources().getIntArray(R.array.arrLonTimeZone)[timezone] / 1000000.;
            }
        }


        calendar.get(Calendar.MONTH);
        calendar.get(Calendar.DAY_OF_MONTH);
        calendar.get(Calendar.YEAR);

        dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);

        latitude_HHN =  latitude_HHN * latitude;
        longitude_HHE = longitude_HHE * longitude;
        timeZone_HH =  timeZone_HH * timezone;

        settings.setDayStartTime(computeSunriseTime());
        settings.setDayEndTime(computeSunsetTime());
    }
}
