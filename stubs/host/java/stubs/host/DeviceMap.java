/*
 * Device stand-in: a plain stand-in for Play services' map renderer, which is not on the Robolectric
 * device. When the app's MapView or SupportMapFragment asks for its map (ShadowMapView,
 * ShadowSupportMapFragment), the device answers through the app's own callback with a GoogleMap
 * whose delegate keeps what the app gives it (the camera, markers, polylines, polygons, settings,
 * listeners) and draws nothing. Its view is a plain view: a finger dragging it moves the camera, and
 * after a move the camera listeners fire on a later frame, as on a device. The view's label sums up
 * the map (camera, markers, polylines, polygons) for the screen printout.
 */
package stubs.host;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceMap implements InvocationHandler {

    /** OnCameraMoveStartedListener's reasons */
    private static final int REASON_GESTURE = 1, REASON_DEVELOPER_ANIMATION = 3;

    /** the map's plain view, which the MapView or the SupportMapFragment shows */
    public final View view;
    private final GoogleMap map;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private float minZoom = 2, maxZoom = 21;
    /** the app's listeners by their kind (OnCameraIdleListener, ...) */
    private final Map<String, Object> listeners = new HashMap<>();
    private final List<Shape> shapes = new ArrayList<>();
    private float touchX, touchY;
    private boolean dragged;

    DeviceMap(Context context) {
        view = new View(context);
        view.setOnTouchListener((v, event) -> touch(event));
        map = new GoogleMap(proxy(IGoogleMapDelegate.class, this));
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, DeviceMap::cameraUpdate));
        describe();
    }

    /** The map is ready at once: the app's callback gets it on the main looper's next pass. */
    void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    /** The map's delegate: the GoogleMap calls that the app makes. */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        switch (name) {
            case "getCameraPosition":
                return camera;
            case "moveCamera":
                CameraPosition to = (CameraPosition) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                move(to.target, to.zoom, to.tilt, to.bearing);
                cameraMoved(REASON_DEVELOPER_ANIMATION);
                return null;
            case "addMarker":
            case "addPolyline":
            case "addPolygon":
                Shape shape = new Shape(name.substring(3), args[0]);
                shapes.add(shape);
                describe();
                return proxy(method.getReturnType(), shape);
            case "getUiSettings":
                // the app only sets them; nothing here is drawn
                return proxy(method.getReturnType(), (p, m, a) -> null);
            case "setMinZoomPreference":
                minZoom = (Float) args[0];
                return null;
            case "setMaxZoomPreference":
                maxZoom = (Float) args[0];
                return null;
            case "setMapStyle":
                return true;
            case "setMapType":
            case "setBuildingsEnabled":
            case "setPadding":
                return null;
            default:
                if (name.startsWith("setOn")) {
                    listeners.put(name.substring(3), args[0]);
                    return null;
                }
                throw new UnsupportedOperationException("the stand-in map has no " + name);
        }
    }

    /** The camera updates that the app makes: a position, or bounds fitted into a size. */
    private static Object cameraUpdate(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "newCameraPosition":
                return ObjectWrapper.wrap(args[0]);
            case "newLatLngBoundsWithSize":
                return ObjectWrapper.wrap(fit((LatLngBounds) args[0], (Integer) args[1], (Integer) args[2], (Integer) args[3]));
            default:
                throw new UnsupportedOperationException("the stand-in map has no camera update " + method.getName());
        }
    }

    /** The camera over the bounds' centre, at the highest zoom that shows them in width x height less the padding. */
    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) lngSpan += 360;
        double ySpan = mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude);
        // at zoom z the world's 360 degrees are 256 * 2^z dp wide
        double scale = Math.min((width - 2 * padding) / density / Math.max(lngSpan, 1e-9),
                (height - 2 * padding) / density / Math.max(ySpan, 1e-9)) * 360 / 256;
        return new CameraPosition(bounds.getCenter(), (float) (Math.log(scale) / Math.log(2)), 0, 0);
    }

    /** Web Mercator's y of a latitude, in degrees. */
    private static double mercator(double lat) {
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)));
    }

    private void move(LatLng target, float zoom, float tilt, float bearing) {
        camera = new CameraPosition(target, Math.max(minZoom, Math.min(maxZoom, zoom)), tilt, bearing);
        describe();
    }

    /** As the device's map: the move started and idle listeners hear of a move on a later frame. */
    private void cameraMoved(int reason) {
        Choreographer.getInstance().postFrameCallback(time -> {
            if (reason != REASON_GESTURE) fire("OnCameraMoveStartedListener", "onCameraMoveStarted", reason);
            fire("OnCameraIdleListener", "onCameraIdle");
        });
    }

    /** A finger on the map: a drag moves the camera the other way, as the map under it follows the finger. */
    private boolean touch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragged) fire("OnCameraMoveStartedListener", "onCameraMoveStarted", REASON_GESTURE);
                dragged = true;
                float density = view.getResources().getDisplayMetrics().density;
                double degreesPerDp = 360 / (256 * Math.pow(2, camera.zoom));
                double lng = camera.target.longitude - (event.getX() - touchX) / density * degreesPerDp;
                double y = mercator(camera.target.latitude) + (event.getY() - touchY) / density * degreesPerDp;
                double lat = Math.toDegrees(2 * Math.atan(Math.exp(Math.toRadians(y))) - Math.PI / 2);
                move(new LatLng(lat, lng), camera.zoom, camera.tilt, camera.bearing);
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) cameraMoved(REASON_GESTURE);
                break;
            default:
                break;
        }
        touchX = event.getX();
        touchY = event.getY();
        return true;
    }

    /** Calls the app's listener of that kind, if it set one, through the map's wrapper of it. */
    private void fire(String kind, String call, Object... args) {
        Object listener = listeners.get(kind);
        if (listener == null) return;
        for (Method method : listener.getClass().getMethods()) {
            if (!method.getName().equals(call)) continue;
            try {
                method.invoke(listener, args);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
    }

    private void describe() {
        Map<String, Integer> counts = new HashMap<>();
        for (Shape shape : shapes) counts.merge(shape.kind, 1, Integer::sum);
        view.setContentDescription(String.format(Locale.ROOT, "Google map (stand-in): camera %.5f, %.5f zoom %.1f; %d markers, %d polylines, %d polygons",
                camera.target.latitude, camera.target.longitude, camera.zoom,
                counts.getOrDefault("Marker", 0), counts.getOrDefault("Polyline", 0), counts.getOrDefault("Polygon", 0)));
    }

    /** A marker, polyline or polygon on the map: what the app reads back of it is kept. */
    private final class Shape implements InvocationHandler {
        final String kind;
        LatLng position;
        IObjectWrapper tag;
        boolean infoWindowShown;

        Shape(String kind, Object options) {
            this.kind = kind;
            if (options instanceof MarkerOptions) position = ((MarkerOptions) options).getPosition();
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            switch (method.getName()) {
                case "getPosition":
                    return position;
                case "setPosition":
                    position = (LatLng) args[0];
                    return null;
                case "showInfoWindow":
                case "hideInfoWindow":
                    infoWindowShown = method.getName().startsWith("show");
                    return null;
                case "isInfoWindowShown":
                    return infoWindowShown;
                case "zze":
                    // Marker.setTag: the tag comes wrapped
                    tag = (IObjectWrapper) args[0];
                    return null;
                case "zzk":
                    // Marker.getTag
                    return tag;
                case "remove":
                    shapes.remove(this);
                    describe();
                    return null;
                default:
                    throw new UnsupportedOperationException("the stand-in map's " + kind + " has no " + method.getName());
            }
        }
    }

    private static Object objectMethod(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            default:
                return proxy.getClass().getInterfaces()[0].getSimpleName() + " (stand-in map)";
        }
    }

    /** The handler answers the type's calls; the proxy's own equals, hashCode and toString are answered here. */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
                method.getDeclaringClass() == Object.class ? objectMethod(proxy, method, args) : handler.invoke(proxy, method, args));
    }
}
