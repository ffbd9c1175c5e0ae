/*
 * Device stand-in: an activity recreated (activity.recreate(), as for a theme change) by Robolectric's
 * activity controller, with the display's frames coming with the passing time (Host): the controller
 * hands the new window its focus before it had a frame, which only a frame makes possible; the new
 * activity then ends its recreation as the top resumed one and gets no window focus call (the app
 * reads none). robolectric.properties registers this shadow.
 */
package stubs.host;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(Activity.class)
public class ShadowHostActivity extends ShadowActivity {

    private ActivityController<?> controller;

    @Override
    @SuppressWarnings("rawtypes")
    public <T extends Activity> void attachController(ActivityController controller) {
        super.attachController(controller);
        this.controller = controller;
    }

    @Implementation
    @Override
    protected void recreate() {
        ActivityController<?> c = controller;
        if (c == null) {
            super.recreate();
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                c.recreate();
            } catch (NullPointerException noFrameYet) {
                c.topActivityResumed(true);
            }
        });
    }
}
