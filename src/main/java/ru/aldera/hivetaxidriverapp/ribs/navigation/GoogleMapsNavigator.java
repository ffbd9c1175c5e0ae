/*
 * Starts navigation in the maps app named by its package, with the point's second coordinate then
 * its first as the destination. Without that app it opens the store page instead. A null info,
 * address point or point ends the call silently, as does an intent no activity resolves. Other
 * exceptions are only printed.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ru.aldera.hivetaxidriverapp.address.AddressInfo;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_AddressPoint;

final class GoogleMapsNavigator {
	static void navigate(AddressInfo info, Context context) {
		if (!NavigatorHelper.isPackageInstalled("com.google.android.apps.maps")) {
			NavigatorHelper.openMarket("com.google.android.apps.maps",context);
			return;
		}

		if (info == null) return;

		try {
			WS_AddressPoint addressPoint = info.getAddressPoint();

			if (addressPoint == null) return;

			WS_AddressPoint.GjPoint point = addressPoint.point;

			if (point == null) return;

			Uri gmmIntentUri = Uri.parse("google.navigation:q=" + point.coordinates[1] + "," + point.coordinates[0]);
			Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
			mapIntent.setPackage("com.google.android.apps.maps");

			if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
				context.startActivity(mapIntent);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
