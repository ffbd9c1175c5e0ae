/*
 * Covers two update prompts: an optional one when the version API offers a newer version, and a
 * forced one when the server's minimum version is above the app's at sign-in. StubServer commands
 * set the offered and minimum versions before the app starts. The @After hook restores them and
 * clears AppVersion's static fields, which otherwise would carry an offer or an acknowledgement
 * into later tests in the same process. Both tests end with the app closed and App.started false.
 */
package ru.aldera.hivetaxidriverapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.aldera.hivetaxidriverapp.settings.Drawer.tap;
import static ru.aldera.hivetaxidriverapp.settings.Drawer.waitFor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.LoggedIn;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityInitPin;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityLogin;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityStartRegistration;
import ru.aldera.hivetaxidriverapp.util.AppVersion;
import stubs.host.Host;
import stubs.host.HostRunner;
import stubs.server.StubServer;

/** A newer version offered by the version API or forced by the server at sign-in. */
@RunWith(HostRunner.class)
public class AppUpdateTest {

    @After
    public void backToTheCurrentVersion() {
        StubServer.command("version 1 1.0");
        StubServer.command("minversion off");
        // Static fields survive from one test to the next, so they are reset by hand.
        AppVersion.availableVersion = null;
        AppVersion.versionAcknowledged = false;
    }

    @Test
    public void aNewerVersionIsOfferedAndUpdateOpensTheStore() {
        StubServer.command("version 5 2.0");
        Host host = LoggedIn.driver101();
        waitFor(host, 5000, "the update dialog", () -> host.find("A new version is available 2.0") != null);
        tap(host, "Update");
        // host.outside() lists the intents that left the app; the newest one is checked below.
        waitFor(host, 5000, "the store page", () -> !host.outside().isEmpty());
        assertEquals("market://details?id=ru.aldera.hivetaxidriverapp", host.outside().get(host.outside().size() - 1).getDataString());
        // Choosing Update closes the app as well as opening the store.
        waitFor(host, 5000, "the app closed", () -> host.current() == null);
        assertFalse(App.started);
    }

    @Test
    public void aForcedUpdateStopsTheAppOnNo() {
        // The minimum version is checked during sign-in, so this test signs in through the screens
        // instead of with LoggedIn.
        StubServer.command("minversion 2.0");
        Host host = new Host().launch();
        // The condition also requires the country list in DriverData, so that the login screen is
        // opened only after it has loaded.
        waitFor(host, 20000, "pre-registration screen", () -> host.current() instanceof ActivityStartRegistration
                && host.find("preparing_input") != null && App.instance.getAppComponent().getDriverData().countries != null);
        tap(host, "preparing_input");
        tap(host, "preparing_register");
        waitFor(host, 10000, "the code screen", () -> host.current() instanceof ActivityLogin && host.find("login_phone_code") != null);
        // the main button takes taps once the code field was touched
        tap(host, "login_phone_code");
        host.type("login_phone_code", "123456789012");
        tap(host, "login_main_button");
        waitFor(host, 10000, "the car's callsign", () -> host.current() instanceof ActivityInitPin && host.find("callsign_value") != null);
        host.type("callsign_value", "101");
        tap(host, "send_fv_pin");
        waitFor(host, 5000, "the PIN", () -> host.find("pin_value") != null);
        host.type("pin_value", "1234");
        // Presses the keyboard action on the PIN field; enter returns whether that action was
        // handled.
        assertTrue(host.enter("pin_value"));
        waitFor(host, 10000, "the forced update", () -> host.find("The application must be updated to keep working.") != null);
        // The forced prompt offers no Later button, only Exit.
        assertNull(host.find("Later"));
        tap(host, "Exit");
        waitFor(host, 5000, "the app closed", () -> host.current() == null);
        assertFalse(App.started);
    }
}
