/*
 * Opens Yandex.Navigator with a route to an address's point and then shows that point on its map.
 * Installation is checked twice: first by package through NavigatorHelper, then by resolving the
 * build-route action. If the second check fails, the store page is opened directly with a market
 * URI. Any exception during the launch sequence is caught and printed, so a failure shows nothing
 * to the user.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import ru.aldera.hivetaxidriverapp.address.AddressInfo;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_AddressPoint;

final class YandexNaviNavigator {
    static void navigateWithYandexNavi(AddressInfo addressInfo, Context ctx) {
        if (!NavigatorHelper.isPackageInstalled("ru.yandex.yandexnavi")) {
            NavigatorHelper.openMarket("ru.yandex.yandexnavi", ctx);
        } else {

            if (addressInfo == null) {
                return;
            }
            try {
                // A present package does not guarantee that an activity handles the build-route
                // action, so that is confirmed here before launching.
                if (!isYandexNaviInstalled(ctx)) {
                    openYandexNaviMarket(ctx);
                } else {
                    WS_AddressPoint point = addressInfo.getAddressPoint();
                    if (point == null) {
                        return;
                    }
                    WS_AddressPoint.GjPoint gjPoint = point.point;
                    if (gjPoint == null) {
                        return;
                    }

                    // Index 0 is longitude and index 1 is latitude, matching the (longitude,
                    // latitude) parameter order of both helpers.
                    buildRouteOnYandexNavi(gjPoint.coordinates[0], gjPoint.coordinates[1], ctx);
                    // Two activities are started back to back, route first and point second; if
                    // the first throws, the point is never shown.
                    showPointOnYandexNavi(gjPoint.coordinates[0], gjPoint.coordinates[1], addressInfo.getAddress(), ctx);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Checks that some activity of Yandex.Navigator can handle the route-building intent
    private static boolean isYandexNaviInstalled(Context ctx) {
        Intent intent = new Intent("ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP").setPackage("ru.yandex.yandexnavi");
        PackageManager packageManager = ctx.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, 0);
        // A null or empty result list means no handler, so the method returns false.
        boolean isIntentSafe = resolveInfoList != null && resolveInfoList.size() != 0;
        if (isIntentSafe) {
            // Returns true on the first entry that carries activity info, and false if none does.
            for (ResolveInfo resolveInfo : resolveInfoList) {
                if (resolveInfo != null && resolveInfo.activityInfo != null) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void openYandexNaviMarket(Context ctx) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=ru.yandex.yandexnavi"));
        // There is no catch here; an ActivityNotFoundException reaches navigate's catch and is
        // printed.
        ctx.startActivity(intent);
    }

    private static void showPointOnYandexNavi(double longitude, double latitude, String description, Context ctx) {
        Intent intent = new Intent("ru.yandex.yandexnavi.action.SHOW_POINT_ON_MAP");
        intent.setPackage("ru.yandex.yandexnavi");
        // Zoom is sent as an int extra, while the coordinates are double extras.
        intent.putExtra("zoom", 14);
        intent.putExtra("lat", latitude);
        intent.putExtra("lon", longitude);
        intent.putExtra("desc", description);
        ctx.startActivity(intent);
    }

    private static void buildRouteOnYandexNavi(double longitude, double latitude, Context ctx) {
        Intent intent = new Intent("ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP");
        intent.setPackage("ru.yandex.yandexnavi");
        intent.putExtra("zoom", 14);
        // The route intent uses the lat_to and lon_to keys, whereas showing a point uses lat and
        // lon.
        intent.putExtra("lat_to", latitude);
        intent.putExtra("lon_to", longitude);
        // show_jams is sent as the int 1, not as a boolean.
        intent.putExtra("show_jams", 1);
        ctx.startActivity(intent);
    }

}
