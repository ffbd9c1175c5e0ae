/*
 * Device stand-in: the MapView's map comes from the stand-in renderer (DeviceMap): its plain view
 * fills the MapView, and getMapAsync answers with its map. The renderer's lifecycle has nothing to
 * do here (robolectric.properties registers this shadow).
 */
package stubs.host;

import android.os.Bundle;
import android.view.ViewGroup;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(MapView.class)
public class ShadowMapView extends ShadowViewGroup {

    @RealObject
    private MapView mapView;
    private DeviceMap map;

    private DeviceMap map() {
        if (map == null) {
            map = new DeviceMap(mapView.getContext());
            mapView.addView(map.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return map;
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        map().getMapAsync(callback);
    }

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        map();
    }

    @Implementation
    protected void onStart() {
    }

    @Implementation
    protected void onResume() {
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onStop() {
    }

    @Implementation
    protected void onDestroy() {
    }
}
