/*
 * Device stand-in: the SupportMapFragment's map comes from the stand-in renderer (DeviceMap): the
 * fragment's view is the map's plain view, and getMapAsync answers with its map
 * (robolectric.properties registers this shadow).
 */
package stubs.host;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(SupportMapFragment.class)
public class ShadowSupportMapFragment {

    @RealObject
    private SupportMapFragment fragment;
    private DeviceMap map;

    private DeviceMap map(Context context) {
        if (map == null) map = new DeviceMap(context);
        return map;
    }

    @Implementation
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = map(inflater.getContext()).view;
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        map(fragment.requireContext()).getMapAsync(callback);
    }
}
