/*
 * Opens whatever app handles a geo URI at the address's latitude and longitude. The intent is
 * started directly, so an absent handler surfaces as an exception to the caller.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ru.aldera.hivetaxidriverapp.address.AddressInfo;

final class GeoNavigator {
	static void navigate(AddressInfo info, Context context) {
		Uri geoUri = Uri.parse("geo:" + info.getLatLng().latitude + "," + info.getLatLng().longitude);
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, geoUri);
		context.startActivity(mapIntent);
	}
}
