/*
 * Sends the address point to a specific navigator package as a navigation URI, or opens its store
 * page when that package is missing. Each failure ends in the same error toast instead of a crash.
 * This covers a null address, address point or point, and any exception from launching.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.AddressInfo;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_AddressPoint;

final class NavitelNavigator {

    private static void launchNavitel(Context context, double latitude, double longitude){
        // The ll value is the point's second coordinate then its first, in the order navigate
        // passes them.
        Uri navigationIntentUri = Uri.parse("google.navigation:ll=" + latitude+ "," + longitude);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, navigationIntentUri);
        mapIntent.setPackage("com.navitel");
        context.startActivity(mapIntent);
    }

    static void navigate(AddressInfo address, Context context){
        if (!NavigatorHelper.isPackageInstalled("com.navitel")){
            NavigatorHelper.openMarket("com.navitel",context);
            return;
        }

        try {
            if (address == null) {
                Toast.makeText(context, R.string.error_cost_navi, Toast.LENGTH_LONG).show();
                return;
            }

            WS_AddressPoint item = address.getAddressPoint();
            if (item == null) {
                Toast.makeText(context, R.string.error_cost_navi, Toast.LENGTH_LONG).show();
                return;
            }

            WS_AddressPoint.GjPoint point = item.point;

            if (point == null) {
                Toast.makeText(context, R.string.error_cost_navi, Toast.LENGTH_LONG).show();
                return;
            }

            // Any exception here, including no activity for the intent, is caught below and shown
            // as the same toast.
            launchNavitel(context, point.coordinates[1], point.coordinates[0]);
        } catch (Exception e){
            Toast.makeText(context, R.string.error_cost_navi, Toast.LENGTH_LONG).show();

        }
    }
}
