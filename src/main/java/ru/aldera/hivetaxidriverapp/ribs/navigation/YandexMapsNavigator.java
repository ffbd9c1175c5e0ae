/*
 * Opens Yandex Maps with a car route from the device's most recent position to an address's point,
 * or opens its store page when the app is not installed.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.address.AddressInfo;

final class YandexMapsNavigator {
    static void navigateWithYandexMaps(AddressInfo addressInfo, Context ctx) {
        String yandexPackageName = "ru.yandex.yandexmaps";
        // Without a recent position the method returns before the install check, so not even the
        // store page opens.
        LatLng lastLatLng = App.instance.getAppComponent().getLocationMonitor().getRecentLatLng();
        if (lastLatLng == null) {
            return;
        }

        String lonCurrent = String.valueOf(lastLatLng.longitude);
        String latCurrent = String.valueOf(lastLatLng.latitude);
        // The address, its point and its geometry are read without null checks, so any of them
        // being null throws NullPointerException out of this method.
        String lonFinish = String.valueOf(addressInfo.getAddressPoint().point.coordinates[0]);
        String latFinish = String.valueOf(addressInfo.getAddressPoint().point.coordinates[1]);

        if (NavigatorHelper.isPackageInstalled(yandexPackageName)) {
            // rtext holds start and finish as "lat,lon" pairs joined by "~", for example
            // "55.7,37.6~55.8,37.5", and rtt=auto selects car routing.
            Uri uri = Uri.parse("yandexmaps://maps.yandex.ru/?rtext=" + latCurrent + "," + lonCurrent + "~" + latFinish + "," + lonFinish + "&rtt=auto");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                ctx.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        } else {
            NavigatorHelper.openMarket(yandexPackageName, ctx);
        }
    }
}
