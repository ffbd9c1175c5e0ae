/*
 * Device stand-in: the fused location provider of Google Play services. It passes on the fixes of the
 * platform's GPS provider (Robolectric's LocationManager, where Host.gps delivers them) to the app's
 * callback, and needs the location permission as the real one does (robolectric.properties registers
 * this shadow).
 */
package stubs.host;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {

    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    private static LocationManager manager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private static boolean permitted() {
        return RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (!permitted()) return Tasks.forException(new SecurityException("no location permission"));
        LocationListener listener = location -> callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
        listeners.put(callback, listener);
        // Only the request's interval and smallest displacement reach the platform GPS provider,
        // whereas the real client also honours the request's priority and other settings; a null
        // looper calls back on the main thread here, while the real client then uses the calling
        // thread's looper.
        manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), request.getSmallestDisplacement(), listener,
                looper != null ? looper : Looper.getMainLooper());
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) manager().removeUpdates(listener);
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Location> getLastLocation() {
        if (!permitted()) return Tasks.forException(new SecurityException("no location permission"));
        return Tasks.forResult(manager().getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }
}
