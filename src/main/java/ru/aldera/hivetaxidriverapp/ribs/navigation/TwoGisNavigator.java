/*
 * Builds a car route-search URI to the address point and opens it when the target package is
 * installed, otherwise opens that package's store page.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ru.aldera.hivetaxidriverapp.address.AddressInfo;

final class TwoGisNavigator {
	static void navigate(AddressInfo info, Context context) {
		// Unlike the other navigators, this URI puts the point's first coordinate before its
		// second.
		Uri gmmIntentUri = Uri.parse("dgis://2gis.ru/routeSearch/rsType/car" +
																	 "/to/" + info.getAddressPoint().point.coordinates[0] +
																	 "," + info.getAddressPoint().point.coordinates[1]);
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

		if (NavigatorHelper.isPackageInstalled("ru.dublgis.dgismobile")){
			try {
				context.startActivity(mapIntent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} else NavigatorHelper.openMarket("ru.dublgis.dgismobile",context);
	}
}
