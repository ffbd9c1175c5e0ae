/*
 * Sends a set-route text command to the navigator package chosen in preferences, or opens the
 * store page when the checked package is missing. A non-null from wins over to.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigation;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.AddressInfo;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_AddressPoint;

final class CityGuideNavigator {
	static void navigate(AddressInfo from, List<AddressInfo> to, Context context){
		if (!NavigatorHelper.isPackageInstalled("cityguide.probki.net")){
			NavigatorHelper.openMarket("cityguide.probki.net", context);
			return;
		}

		String data;
		WS_AddressPoint item;
		// Example: two addresses in to give "2 b1 a1 b2 a2", where each pair is the point's second
		// coordinate then its first. A from gives "1 b a". Any address without a point ends the
		// call without navigating.
		if (from != null){
			item = from.getAddressPoint();
			if (item == null) return;
			data = "1 " + item.point.coordinates[1] + " " + item.point.coordinates[0];
		} else if (to != null) {
			StringBuilder tmpbuf = new StringBuilder();
			for (AddressInfo addressInfo : to) {
				item = addressInfo.getAddressPoint();
				if (item == null) return;
				tmpbuf.append(" ").append(item.point.coordinates[1]).append(" ").append(item.point.coordinates[0]);
			}
			data = to.size()+ tmpbuf.toString();
		} else data = null;
		try {
			int naviMode = App.instance.getAppComponent().getPreferenceStore().getNaviVersion();
			String[] naviPackages = context.getResources().getStringArray(R.array.navilistId);

			Intent navigationIntent = new Intent();
			navigationIntent.setAction(Intent.ACTION_SEND);
			navigationIntent.setType("vnd.android.cursor.item/vnd.net.probki.cityguide.cmd");
			// The package is the navilistId entry at the stored navi index. Any exception from
			// here on, such as a bad index or no matching activity, is caught and only printed.
			navigationIntent.setPackage(naviPackages[naviMode]);
			navigationIntent.putExtra(Intent.EXTRA_TEXT, "cgcmd setroute "+data);
			context.startActivity(navigationIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
