/*
 * Opens OsmAnd with a car route from the device's most recent location to an address's point, or
 * opens OsmAnd's store page when it is not installed. navigate pulls the coordinates out of the
 * address and the location monitor. launchOsmAnd turns them into query parameters. The nested
 * builder formats these as an osmand.api URI, and startOsmAndIntent fires it as a view intent. A
 * missing address, point, geometry or recent location ends the call without launching anything.
 */
package ru.aldera.hivetaxidriverapp.ribs.navigation;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.AddressInfo;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_AddressPoint;

final class OsmAndNavigator {
    static void navigate(AddressInfo addressInfo, Context ctx) {
        if (!NavigatorHelper.isPackageInstalled("net.osmand")) {
            NavigatorHelper.openMarket("net.osmand", ctx);
        } else {

            // The address is checked only after the install check, so a null address still opens
            // the store page when OsmAnd is missing.
            if (addressInfo == null) {
                return;
            }
            // Any exception thrown from here on, including a failing startActivity, is caught
            // below, and the method returns without showing anything.
            try {
                WS_AddressPoint point = addressInfo.getAddressPoint();
                if (point == null) {
                    return;
                }
                WS_AddressPoint.GjPoint gjPoint = point.point;
                if (gjPoint == null) {
                    return;
                }
                Location lastLocation = App.instance.getAppComponent().getLocationMonitor().getRecentLocation();
                if (lastLocation == null) {
                    return;
                }

                String startPointName = ctx.getString(R.string.you);
                double startPointLat = lastLocation.getLatitude();
                double startPointLon = lastLocation.getLongitude();
                String finishPointName = addressInfo.getAddress();
                // Coordinates are stored longitude first, so for [37.6, 55.7] this gives latitude
                // 55.7 and longitude 37.6.
                double finishPointLat = gjPoint.coordinates[1];
                double finishPointLon = gjPoint.coordinates[0];
                // The routing profile and force flag are fixed values passed through unchanged as
                // query parameters.
                String profile = "osrm_car";
                boolean force = false;

                launchOsmAnd(startPointName, startPointLat, startPointLon, finishPointName, finishPointLat, finishPointLon, profile, force, ctx);

            } catch (Exception e) {
                String errorMessage = "errr=" + e.getMessage();
            }
        }

    }

    private static void launchOsmAnd(String startPointName, double startPointLat, double startPointLon, String finishPointName, double finishPointLat, double finishPointLon, String profile, boolean force, Context ctx) {

        Map<String, String> params = new HashMap<String, String>();

        params.put("start_lat", String.valueOf(startPointLat));
        params.put("start_lon", String.valueOf(startPointLon));
        params.put("start_name", startPointName);

        params.put("dest_lat", String.valueOf(finishPointLat));
        params.put("dest_lon", String.valueOf(finishPointLon));
        // The start name is always sent, but dest_name is left out when the address text is null.
        if (finishPointName != null) {
            params.put("dest_name", finishPointName);
        }

        params.put("profile", profile);

        params.put("force", String.valueOf(force));

        OsmAndUriBuilder builder = new OsmAndUriBuilder("navigate");
        builder.setParams(params);

        startOsmAndIntent(builder, ctx);
    }

    private static void startOsmAndIntent(OsmAndUriBuilder uriBuilder, Context ctx) {
        Uri uri = uriBuilder.buildUri();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Within this class nothing sets flags or extras, so flags stay 0 and extras stay null,
        // and neither step changes the intent.
        intent.addFlags(uriBuilder.getFlags());

        Map<String, String> extras = uriBuilder.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                intent.putExtra(key, extras.get(key));
            }
        }

        // If no app handles the osmand.api scheme this throws ActivityNotFoundException, which
        // navigate's catch absorbs.
        ctx.startActivity(intent);
    }

    private static class OsmAndUriBuilder {

        final String command;
        Map<String, String> params;
        Map<String, String> extras;
        int flags;

        OsmAndUriBuilder(@NonNull String command) {
            this.command = command;
        }

        // Builds "osmand.api://<command>?key=value&..." from the given parameters
        private static String buildApiUri(@NonNull String command, @Nullable Map<String, String> params) {
            StringBuilder b = new StringBuilder();
            b.append("osmand.api://");
            b.append(command);
            if (params != null && params.size() > 0) {
                b.append("?");
                for (String key : params.keySet()) {
                    // Only values are URI-encoded, not keys, and HashMap iteration order makes the
                    // parameter order unspecified.
                    b.append(key).append("=").append(Uri.encode(params.get(key))).append("&");
                }
                b.delete(b.length() - 1, b.length());
            }
            return b.toString();
        }

        Map<String, String> getExtras() {
            return extras;
        }

        int getFlags() {
            return flags;
        }

        Uri buildUri() {
            return Uri.parse(buildApiUri(command, params));
        }

        OsmAndUriBuilder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }
    }
}
