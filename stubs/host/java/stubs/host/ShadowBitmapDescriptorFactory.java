/*
 * Device stand-in: Google Maps' renderer is not on the Robolectric device (DeviceMap stands in for
 * it and draws nothing), so the icons the app hands to the map are made here as descriptors of the resource or
 * bitmap they name, as the renderer's factory makes them on a device (robolectric.properties
 * registers this shadow).
 */
package stubs.host;

import android.graphics.Bitmap;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BitmapDescriptorFactory.class)
public class ShadowBitmapDescriptorFactory {

    @Implementation
    protected static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(ObjectWrapper.wrap(resourceId));
    }

    @Implementation
    protected static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(ObjectWrapper.wrap(image));
    }
}
