/*
 * Covers sign-in on a device registered as a car. carScreen starts from first launch, enters the
 * 12-digit registration code and lands on the callsign screen. From there each test enters a
 * callsign and PIN, then checks one outcome: Home with the session store and server notes; the
 * error dialogs and a cleared account; or the forced-update dialog that the stub's minversion
 * command triggers. Every test begins with carScreen.
 */
package ru.aldera.hivetaxidriverapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityInitPin;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityLogin;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityStartRegistration;
import stubs.host.Host;
import stubs.host.HostRunner;
import stubs.server.StubServer;

/** The 12-digit registration code (the device signs in as a car), then the callsign and PIN. */
@RunWith(HostRunner.class)
public class CarLoginTest {

    @Test
    public void registrationCodeThenCallsignAndPinOpenHome() {
        Host host = carScreen();
        // After the registration code, the session is marked as a car session.
        assertEquals("car", App.instance.getAppComponent().getSessionStore().getOther());
        // The car's details come from the server, so the screen is awaited until they appear.
        assertTrue(host.screen(), host.waitFor(10000, () -> host.text().contains("Kia Rio")));
        assertTrue(host.text(), host.text().contains("А 123 ВС 69"));
        host.type("callsign_value", "101");
        host.tap("send_fv_pin");
        assertTrue(host.waitFor(10000, () -> host.find("pin_value") != null));
        // After callsign 101, the session stores the worker id that the server returns for that
        // callsign.
        assertEquals(Long.valueOf(1001), App.instance.getAppComponent().getSessionStore().getOnBehalfWorkerId());
        host.type("pin_value", "1234");
        // host.enter submits the PIN field.
        host.enter("pin_value");
        assertTrue(host.waitFor(20000, () -> host.current() instanceof MainActivity && host.find("dl_fragment_home") != null));
        // The stub server notes each sign-in with its session type and app version.
        assertTrue(StubServer.notes().contains("driver 101 signed in (car, app 1.0)"));
        DriverState driver = App.instance.getAppComponent().getDriverData();
        assertEquals(1, driver.getCars().size());
        // The only car is 501, the car that the registration code belongs to.
        assertEquals(501, driver.getCars().get(0).id);
    }

    /** A callsign of no driver of the car's fleet, a short PIN, then a wrong PIN: -10010 clears the account. */
    @Test
    public void wrongCallsignAndWrongPin() {
        Host host = carScreen();
        host.type("callsign_value", "999");
        host.tap("send_fv_pin");
        // An unknown callsign comes back as an error dialog.
        assertTrue(host.waitFor(10000, () -> host.topDialog() != null));
        assertTrue(host.text().contains(host.current().getString(R.string.error_callsign_value)));
        host.tap("OK");
        // The pause lets the dialog close before the field is typed into again.
        host.settle(300);
        host.type("callsign_value", "101");
        host.tap("send_fv_pin");
        assertTrue(host.waitFor(10000, () -> host.find("pin_value") != null));
        host.type("pin_value", "12");
        host.enter("pin_value");
        // The length error is asserted right after enter, with no wait, so the short PIN is
        // rejected on the device.
        assertTrue(host.text().contains(host.current().getString(R.string.error_lengh_pin)));
        host.tap("OK");
        host.settle(300);
        host.type("pin_value", "9999");
        host.enter("pin_value");
        // A wrong PIN clears the identity and returns to the first registration screen.
        assertTrue(host.waitFor(20000, () -> host.current() instanceof ActivityStartRegistration));
        assertFalse(App.instance.getAppComponent().getSessionStore().hasIdentity());
        assertFalse(App.started);
    }

    /** -40603 on Session.auth: the forced update dialog. */
    @Test
    public void forcedUpdate() {
        // The minimum version is raised before launch, so Session.auth answers -40603. The finally
        // block restores it so that other tests are not affected.
        StubServer.command("minversion 2.0");
        try {
            Host host = carScreen();
            host.type("callsign_value", "101");
            host.tap("send_fv_pin");
            assertTrue(host.waitFor(10000, () -> host.find("pin_value") != null));
            host.type("pin_value", "1234");
            host.enter("pin_value");
            String forced = host.current().getString(R.string.alarm_force_update);
            assertTrue(host.waitFor(20000, () -> host.text().contains(forced)));
            // The forced-update dialog is shown over the PIN screen itself.
            assertTrue(host.current() instanceof ActivityInitPin);
        } finally {
            StubServer.command("minversion off");
        }
    }

    /** From the first start to the callsign screen: the registration code 123456789012 of car 501. */
    private static Host carScreen() {
        Host host = new Host().launch();
        assertTrue(host.waitFor(20000, () -> host.current() instanceof ActivityStartRegistration
                && host.find("preparing_input") != null && App.instance.getAppComponent().getDriverData().countries != null));
        host.tap("preparing_input");
        host.settle(300);
        host.tap("preparing_register");
        assertTrue(host.waitFor(10000, () -> host.current() instanceof ActivityLogin && host.find("login_phone_code") != null));
        host.tap("login_phone_code");
        host.settle(300);
        host.type("login_phone_code", "123456789012");
        host.tap("login_main_button");
        // The code is accepted once the PIN activity shows its callsign field.
        assertTrue(host.waitFor(20000, () -> host.current() instanceof ActivityInitPin && host.find("callsign_value") != null));
        return host;
    }
}
