/*
 * Device stand-in: the device's push service (Firebase Cloud Messaging in Google Play services).
 * When the app drops its instance id, the push service registers the app again and hands the new
 * registration token to the app's messaging service (onNewToken), as it does on a device
 * (robolectric.properties registers this shadow).
 */
package stubs.host;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {

    @Implementation
    protected void deleteInstanceId() {
        String token = "fcm-" + UUID.randomUUID();
        new Handler(Looper.getMainLooper()).post(() -> Host.toMessagingService(service -> service.onNewToken(token)));
    }
}
