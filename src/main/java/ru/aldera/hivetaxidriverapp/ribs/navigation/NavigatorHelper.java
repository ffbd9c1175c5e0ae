/*
 * Lets the driver pick an order address in a dialog, then launches the navigator chosen in
 * preferences for it. It also holds helpers for installation checks and store pages.
 * showNaviDialog keeps only addresses that have a point and builds one row per address, an
 * optional whole-route row and a final row. launchNavigator dispatches on the stored navi index to
 * the per-app navigators, which call back into isPackageInstalled and openMarket.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.AddressInfo;
import ru.aldera.hivetaxidriverapp.address.OrderState;
import ru.aldera.hivetaxidriverapp.ribs.RibManager;
import ru.aldera.hivetaxidriverapp.ribs.home.HomeRouter;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;
import ru.aldera.hivetaxidriverapp.ribs.taximeterhive.TaximeterHiveBuilder;
import ru.aldera.hivetaxidriverapp.util.ColorUtils;

public final class NavigatorHelper {

	/**
	 * lstPacket and appList are parallel arrays. Each appList entry equal to name opens the store
	 * page for the package at the same index, so duplicates open it more than once.
	 */
	public static void openMarketForName(String name, String[] lstPacket, String[] appList, Context context){
		for (int i = 0; i<appList.length; i++){
			if (name.equals(appList[i])){
				openMarket(lstPacket[i],context);
			}
		}
	}
	public static boolean isPackageInstalled(String packagename) {
		// The name geo is always reported as installed, without any package lookup.
		if (packagename.equals("geo")) return true;
		try {
			App.instance.getAppComponent().getContext().getPackageManager().getPackageInfo(packagename, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * If starting the store intent throws, the error is printed and a long toast is shown instead.
	 */
	static void openMarket (String packetName, Context context){
		try {
			Intent market = new Intent(Intent.ACTION_VIEW);
			market.setData(Uri.parse("market://details?id=" + packetName));
			context.startActivity(market);
		} catch (Exception e){
			e.printStackTrace();
			Toast.makeText(context, R.string.error_load_market,Toast.LENGTH_LONG).show();
		}
	}

	public static Dialog showNaviDialog(OrderState order, MainActivity current) {
		// A null order or a finishing activity shows an error toast and returns null. A null
		// address list returns null without a toast.
		if ((order== null) || (current.isFinishing())){
			Toast.makeText(current, R.string.error_order,Toast.LENGTH_LONG).show();
			return null;
		}
		List<AddressInfo> addresses = order.addresses;
		if ((addresses == null)) return null;

		List<AddressInfo> addressInfoList = filterWithAddressPoints(addresses);
		int countAddress = addressInfoList.size();
		// When no address has a point, the user is told so and the RIB stack is popped to the home
		// router before null is returned.
		if (countAddress==0) {Toast.makeText(current, R.string.error_cost_navi, Toast.LENGTH_LONG).show();
		RibManager.popTo(HomeRouter.class.getSimpleName());
			return null;
		}
		int sizeAddInfoList = addressInfoList.size();

		int naviMode = App.instance.getAppComponent().getPreferenceStore().getNaviVersion();
		// navigation modes 0, 1, 3, 4, 5, 9 and 10 get no whole-route row
		boolean addAllRouteItem = naviMode != 0 &&
															naviMode != 9 &&
				naviMode != 5 &&
				naviMode != 4 &&
				naviMode != 10 &&
				naviMode != 1 &&
																			naviMode != 3 &&
																			sizeAddInfoList > 1;
		// Example: three addresses in a mode that allows the whole-route row give 5 rows. Indexes
		// 0 to 2 are the addresses, 3 is the whole route and 4 is the final row. Otherwise the
		// same list gives 4 rows.
		int totalCount = addAllRouteItem ? countAddress + 2 : countAddress + 1;

		String[] addressArray = new String[totalCount];

		Dialog dialog = new Dialog(current);
		dialog.setOwnerActivity(current);
		final LayoutInflater inflater = dialog.getLayoutInflater();
		final View view = inflater.inflate(R.layout.dialog_set_navi_mode, null);
		TextView title = view.findViewById(R.id.dialog_title);
		TextView backOrder = view.findViewById(R.id.dialog_navi_cancel);
		backOrder.setOnClickListener(v -> dialog.dismiss());

		title.setText(R.string.navi_title_dialog);
		LinearLayout layoutListItem = view.findViewById(R.id.navi_list_item);
		layoutListItem.removeAllViews();
		for (int i = 0; i<countAddress; i++){
			AddressInfo info = addressInfoList.get(i);
			addressArray[i] = info.getAddress() == null ? current.getString(R.string.navi_null_adress_value) : info.getAddress();
			if (addAllRouteItem) addressArray[countAddress] = current.getString(R.string.navi_all_route);
			addressArray[addAllRouteItem ? countAddress + 1: countAddress] = current.getString(R.string.fragment_taximeter_menu_show_navigation);
		}

		for (int i = 0; i < totalCount; i++) {
			String value = addressArray[i];
			LayoutInflater inflater1 = LayoutInflater.from(layoutListItem.getContext());
			View rowBinder = inflater1.inflate(R.layout.dialog_navi_row_mod, layoutListItem, false);

			TextView textView = rowBinder.findViewById(R.id.tv_item_edit_address_map_search_address);
			ImageView imgNavi = rowBinder.findViewById(R.id.icon_navi);
			ImageView imgMaps = rowBinder.findViewById(R.id.icon_maps);

			int iconColor = ColorUtils.getColorFromAttr(rowBinder.getContext(), R.attr.color_text_primary);

			imgNavi.setColorFilter(iconColor);
			imgMaps.setColorFilter(iconColor);

			textView.setText(value);

			// The final row shows only the maps icon. It stores navi version 1 and attaches a
			// taximeter router for this order instead of launching a navigator. An
			// IllegalArgumentException while attaching leaves the dialog open.
			if (i == totalCount - 1) {
				imgNavi.setVisibility(View.GONE);
				imgMaps.setVisibility(View.VISIBLE);
				rowBinder.setOnClickListener(view1 -> {
					try {
						App.instance.getAppComponent().getPreferenceStore().setNaviVersion(1);
						RibManager.attachRouter(new TaximeterHiveBuilder().createRouter(((MainActivity)RibManager.getActivity()).getRibBuilder(), order.orderId));
						if (dialog.isShowing()) dialog.dismiss();
					} catch (IllegalArgumentException iee){
						iee.printStackTrace();
					}
				});
			} else {
				int finalI = i;
				rowBinder.setOnClickListener(view1 -> {
					try {
						// The whole-route row, after the address rows, sends all the addresses.
						if (addAllRouteItem && finalI == countAddress) CityGuideNavigator.navigate(null, addressInfoList, current);
						else launchNavigator(current, addressInfoList.get(finalI));
						// Dismissal comes after the launch, so an IndexOutOfBoundsException there
						// skips it and the dialog stays showing.
						dialog.dismiss();
					} catch (IndexOutOfBoundsException iee) {
						iee.printStackTrace();
					}
				});
			}
			layoutListItem.addView(rowBinder);
		}

		// Android requires requestWindowFeature to run before setContentView, so the title is
		// removed first.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawableResource(R.drawable.bg_dialog);
		}

		dialog.setContentView(view);
		dialog.show();
		return dialog;
	}

	public static void launchNavigator(Context context, AddressInfo from){
		// Needs a non-null address with a LatLng, otherwise nothing happens and the stored package
		// is left unchanged.
		if (from == null || from.getLatLng() == null) return;

		int navi = App.instance.getAppComponent().getPreferenceStore().getNaviVersion();
		String[] navLstPackage = context.getResources().getStringArray(R.array.navilistId);
		// The package at the stored index is written to the preference store's naviPackage before
		// dispatch, whichever branch then runs.
		App.instance.getAppComponent().getPreferenceStore().naviPackage = navLstPackage[navi];
		switch (navi) {
			case 0:
				GeoNavigator.navigate(from,context);
				break;
			case 1:
				TwoGisNavigator.navigate(from,context);
				break;
			case 2:
				YandexMapsNavigator.navigateWithYandexMaps(from,context);
				break;
			case 3:
				YandexNaviNavigator.navigateWithYandexNavi(from,context);
				break;
			case 4:
				NavitelNavigator.navigate(from,context);
				break;
			case 5:
				WazeNavigator.navigateWithWaze(from,context);
				break;
			case 10:
				GoogleMapsNavigator.navigate(from,context);
				break;
			case 9:
				OsmAndNavigator.navigate(from,context);
				break;
			// Indexes with no case, for example 6, 7 or 8, go to the route-command navigator with
			// this address as its single from point.
			default:
				CityGuideNavigator.navigate(from, null,context);
				break;
		}
	}

	private static List<AddressInfo> filterWithAddressPoints(List<AddressInfo> addressInfos) {
		List<AddressInfo> tempList = new ArrayList<>();

		for (AddressInfo item : addressInfos) {
			// Keeps the input order and drops each item whose address point is null.
			if (item.getAddressPoint() != null) {
				tempList.add(item);
			}
		}

		return tempList;
	}
}
