/*
 * Opens the GPS status drawer from Home's lost-GPS sign with driver 101 logged in. The test first
 * waits for the location monitor's timeout counters to move from the fused provider to the device
 * GPS. It then feeds one fix through the host and checks the shown coordinates, accuracy and
 * speed. Last, it checks that back closes only the drawer. waitFor fails with a dump of the
 * screen, and text reads a view's text or returns null.
 */
package ru.aldera.hivetaxidriverapp.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.LoggedIn;
import ru.aldera.hivetaxidriverapp.R;
import stubs.host.Host;
import stubs.host.HostRunner;

/** The GPS status drawer, opened from Home's lost-GPS sign. */
@RunWith(HostRunner.class)
public class GpsStatusTest {

    private static void waitFor(Host host, long millis, BooleanSupplier condition) {
        // On timeout the failure message carries the whole screen, so a failed wait shows what was
        // displayed instead.
        if (!host.waitFor(millis, condition)) fail("the screen:\n" + host.screen());
    }

    private static String text(Host host, String id) {
        View view = host.find(id);
        // Returns null when the id is missing or the view is not a TextView, so conditions that
        // compare its result stay false until the view appears.
        return view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
    }

    @Test
    public void theLostGpsSignOpensTheStatusWithTheCountsOfTheMonitor() {
        App.instance.getAppComponent().getPreferenceStore().applyAutoTheme();
        Host host = LoggedIn.driver101();
        assertTrue(host.tap("iv_fragment_home_lost_gps"));
        // The title shows the initial string until the first fix arrives.
        waitFor(host, 5000, () -> App.instance.getString(R.string.fg_init).equals(text(host, "fg_title")));
        // With no fix yet, the coordinates show a placeholder.
        assertEquals("--", text(host, "fg_lat"));

        // ten seconds without a fix: the monitor leaves the fused provider for the device's GPS provider
        waitFor(host, 20000, () -> "1".equals(text(host, "fg_monitor_timeout_current_google"))
                && ((Checkable) host.find("fg_gps")).isChecked());
        assertEquals("0", text(host, "fg_monitor_timeout_current_gps"));
        assertEquals("1", text(host, "fg_monitor_timeout_count"));

        host.gps(56.8575, 35.9012, 10);
        waitFor(host, 5000, () -> "GPS".equals(text(host, "fg_title")));
        // The expected text uses six decimals with the default locale's formatting.
        assertEquals(String.format("%.6f", 56.8575), text(host, "fg_lat"));
        assertEquals(String.format("%.6f", 35.9012), text(host, "fg_lon"));
        assertEquals("5" + App.instance.getString(R.string.edit_metr), text(host, "fg_accur"));
        // 36 is 10 m/s, the last argument given to host.gps, in km/h: 10 × 3.6 = 36.
        assertEquals("36", text(host, "fg_speed"));

        host.back();
        DrawerLayout drawers = (DrawerLayout) host.find("work_drawer_layout");
        // The drawer container is looked up in the current activity, and the wait lasts until the
        // drawer is no longer open.
        waitFor(host, 3000, () -> !drawers.isDrawerOpen(host.current().findViewById(R.id.work_option_drawer_container)));
        // Back must close the drawer and leave the activity running.
        assertFalse("back closed the drawer only", host.current().isFinishing());
    }
}
