/*
 * Device stand-in: a sound pool that loads a sample as the device does and then tells the app (its
 * OnLoadCompleteListener, on the main thread); Robolectric's pool only records the loads, so a sound
 * the app plays once loaded would never play. It records what plays (wasResourcePlayed).
 * robolectric.properties registers this shadow.
 */
package stubs.host;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

@Implements(SoundPool.class)
public class ShadowHostSoundPool extends ShadowSoundPool {

    @Implementation
    @Override
    protected int load(Context context, int resId, int priority) {
        int soundId = super.load(context, resId, priority);
        new Handler(Looper.getMainLooper()).post(() -> notifyResourceLoaded(resId, true));
        return soundId;
    }
}
