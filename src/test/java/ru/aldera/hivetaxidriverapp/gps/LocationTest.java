/*
 * Checks location handling for driver 101. Before each test a bought plan is attached to the
 * driver, so the shift switch starts a shift directly. After each test any shift is ended, and the
 * driver's activation and stored position are cleared. fixesUntil feeds GPS fixes through
 * Robolectric's LocationManager shadow once a second until a condition holds, and serverHas reads
 * the position the server stored. The tests check three things: only accurate, non-mock fixes sent
 * while on shift reach the server; a good fix clears Home's lost-GPS sign; and a mock fix opens
 * the fake-GPS dialog.
 */
package ru.aldera.hivetaxidriverapp.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.LoggedIn;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor;
import ru.aldera.hivetaxidriverapp.ribs.RibManager;
import stubs.host.Host;
import stubs.host.HostRunner;
import stubs.server.StubServer;
import stubs.server.StubState;

/** Fixes of the location services, Location.update on shift, the fake-GPS dialog, Home's lost-GPS sign. */
@RunWith(HostRunner.class)
public class LocationTest {

    /**
     * This state belongs to the stub server and is shared with it, so every read and write below
     * happens under its lock.
     */
    private final StubState state = StubServer.state();
    private final StubState.Driver driver = state.driverByCallsign("101");

    @Before
    public void planBought() {
        synchronized (state) {
            // a plan already bought, so that the shift begins without the plans screen
            StubState.Activation activation = new StubState.Activation();
            activation.id = "act-location-test";
            activation.plan = state.plans.get("plan-shift-12h");
            // The plan ends twelve hours from now, so it stays valid for the whole test.
            activation.endMillis = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(12);
            driver.activation = activation;
        }
    }

    @After
    public void reset() {
        synchronized (state) {
            // endShift runs only when a shift was actually started, so a test that never reached
            // the shift leaves the state as it is.
            if (driver.shiftCarId != null) state.endShift(driver, true);
            driver.activation = null;
            // NaN makes serverHas false in the next test until a new fix is sent, because any
            // comparison with NaN is false.
            driver.lat = Double.NaN;
            driver.lon = Double.NaN;
        }
    }

    private static void waitFor(Host host, long millis, BooleanSupplier condition) {
        if (!host.waitFor(millis, condition)) fail("the screen:\n" + host.screen());
    }

    private static Host loggedIn() {
        App.instance.getAppComponent().getPreferenceStore().applyAutoTheme();
        return LoggedIn.driver101();
    }

    /** A fix of the device's GPS every second, as a moving car gives them, until the condition holds. */
    private static void fixesUntil(Host host, double lat, double lon, float accuracy, boolean mock, BooleanSupplier condition) {
        // The total budget is 25 seconds, which is about 25 fixes at one second each.
        long end = System.currentTimeMillis() + 25000;
        while (System.currentTimeMillis() < end) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(lat);
            location.setLongitude(lon);
            // A speed of 8 m/s makes the fix look like one from a moving car.
            location.setSpeed(8);
            location.setAccuracy(accuracy);
            location.setMock(mock);
            // Both clocks are set to now, so each fix carries the current wall-clock and
            // boot-relative times.
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf((LocationManager) App.instance.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
            // Waits up to one second for the condition and returns as soon as it holds; otherwise
            // the loop sends the next fix.
            if (host.waitFor(1000, condition)) return;
        }
        fail("the screen:\n" + host.screen());
    }

    private boolean serverHas(double lat, double lon) {
        synchronized (state) {
            // The position must match within 1e-6 degrees. A NaN position, as reset leaves it,
            // never matches.
            return Math.abs(driver.lat - lat) < 1e-6 && Math.abs(driver.lon - lon) < 1e-6;
        }
    }

    @Test
    public void aGoodFixOnShiftGoesToTheServerAndEndsTheLostGpsSign() {
        Host host = loggedIn();
        assertNotNull("no fix yet: Home shows the lost-GPS sign", host.find("iv_fragment_home_lost_gps"));
        assertTrue(host.tap("fl_fragment_home_shift_switch"));
        // The shift counts as started once the server records the car and Home shows its on-shift
        // label.
        waitFor(host, 15000, () -> driver.shiftCarId != null && host.find("tv_fragment_home_shift_on") != null);

        fixesUntil(host, 56.8584, 35.9006, 5, false, () -> serverHas(56.8584, 35.9006));
        waitFor(host, 5000, () -> host.find("iv_fragment_home_lost_gps") == null);
    }

    @Test
    public void onlyAGoodFixOnShiftIsSent() {
        Host host = loggedIn();
        // off shift: the fix is taken (the sign goes) but not sent
        fixesUntil(host, 56.8600, 35.9100, 5, false, () -> host.find("iv_fragment_home_lost_gps") == null);
        // Waiting 1.5 s gives any send that would happen time to reach the server before its
        // absence is asserted.
        host.settle(1500);
        assertFalse(serverHas(56.8600, 35.9100));

        assertTrue(host.tap("fl_fragment_home_shift_switch"));
        waitFor(host, 15000, () -> driver.shiftCarId != null);
        // a fix worse than 100 m is not taken
        for (int i = 0; i < 3; i++) {
            // A condition of true makes each call send exactly one fix and return, so this loop
            // sends three fixes with an accuracy of 150.
            fixesUntil(host, 56.8700, 35.9200, 150, false, () -> true);
        }
        host.settle(1500);
        assertFalse(serverHas(56.8700, 35.9200));

        // The same shift with an accuracy of 20 does reach the server.
        fixesUntil(host, 56.8710, 35.9210, 20, false, () -> serverHas(56.8710, 35.9210));
    }

    @Test
    public void aMockFixOpensTheFakeGpsDialogWhichLeadsToTheDeveloperOptions() {
        Host host = loggedIn();
        fixesUntil(host, 56.8584, 35.9006, 5, true, () -> RibManager.isAttached("DialogFakeGps"));
        assertTrue(host.text(), host.text().contains(App.instance.getString(R.string.error_fake_gps)));
        // asked for the recent position (a map, a navigator), the monitor still takes no mock fix as its own
        LocationMonitor monitor = App.instance.getAppComponent().getLocationMonitor();
        assertNotNull(monitor.getRecentLatLng());
        // The fixes carried a speed of 8 m/s, yet the monitor reports 0, because it did not take
        // the mock fix as its own.
        assertEquals(0, monitor.getSpeedKmh());

        assertTrue(host.tap(App.instance.getString(R.string.ffg_go_menu_develop)));
        // App.started turns false once the tap sends the driver out of the app.
        waitFor(host, 5000, () -> !App.started);
        // host.outside() lists the intents sent out of the app; one of them must open the
        // developer settings.
        assertTrue(host.outside().stream().anyMatch(i -> Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS.equals(i.getAction())));
    }
}
