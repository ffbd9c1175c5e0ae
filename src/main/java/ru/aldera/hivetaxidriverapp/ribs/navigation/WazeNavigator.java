/*
 * Starts Waze navigation to an address's point through a waze URI, or opens Waze's store page when
 * Waze is not installed; a missing address, point or geometry ends the call silently.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ru.aldera.hivetaxidriverapp.address.AddressInfo;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_AddressPoint;

final class WazeNavigator {
    static void navigateWithWaze(AddressInfo addressInfo, Context ctx) {
        if (!NavigatorHelper.isPackageInstalled("com.waze")) {
            NavigatorHelper.openMarket("com.waze", ctx);
        } else {

            if (addressInfo == null) {
                return;
            }

            try {
                WS_AddressPoint point = addressInfo.getAddressPoint();
                if (point == null) {
                    return;
                }
                WS_AddressPoint.GjPoint gjPoint = point.point;
                if (gjPoint == null) {
                    return;
                }

                // Latitude comes first here, taken from index 1 of the longitude-first
                // coordinates; navigate=yes starts routing and z=10 is passed as is.
                String url = "waze://?ll=" + gjPoint.coordinates[1] + "," + gjPoint.coordinates[0] + "&navigate=yes&z=10";
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException ex) {
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze")));
            }
        }
    }
}
