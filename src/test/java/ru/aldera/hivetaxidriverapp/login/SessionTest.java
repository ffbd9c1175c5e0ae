/*
 * Checks the socket session from both sides. Driver 102, on shift, signs in by phone; the test
 * compares the app's DriverState with the stub's data and checks the views the server watches for
 * him. A stored identity with a secret the server does not hold makes the app clear the account
 * and return to the registration start without signing in.
 */
package ru.aldera.hivetaxidriverapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Base64;
import java.util.Map;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.LoggedIn;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityStartRegistration;
import stubs.host.Host;
import stubs.host.HostRunner;
import stubs.server.StubServer;
import stubs.server.StubState;

/** The socket session (Session.time, Session.auth) and what the app does with its reply. */
@RunWith(HostRunner.class)
public class SessionTest {

    @Test
    public void sessionOfADriverOnShiftFillsTheDriverState() {
        StubState state = StubServer.state();
        StubState.Driver d102;
        synchronized (state) {
            d102 = state.driverByCallsign("102");
            // on shift, as the seed has him
            if (d102.shiftCarId == null) d102.shiftCarId = d102.carIds.get(0);
        }
        Host host = LoggedIn.byPhone("9990000002");

        DriverState driver = App.instance.getAppComponent().getDriverData();
        assertEquals(1002, driver.driverId);
        assertEquals("Петров Пётр Сергеевич", driver.fullName);
        assertEquals("+79990000002", driver.contacts.get(0).value);
        assertEquals(1, driver.standId);
        assertEquals("102", driver.callSign);
        // The selected car must be the car the server has him on shift with.
        assertEquals((long) d102.shiftCarId, driver.selectedCarId);
        assertEquals(d102.carIds.size(), driver.getCars().size());
        assertEquals("102", driver.getCars().get(0).callSign);

        Map<String, JsonObject> views;
        synchronized (state) {
            // watchedViews reads the server's state, so it is called under the lock; three views
            // must be watched.
            views = state.watchedViews(1002);
        }
        assertEquals(views.keySet().toString(), 3, views.size());
        assertTrue(views.containsKey("driver.current") && views.containsKey("driver.preorders") && views.containsKey("driver.assigned"));
    }

    /** A stored identity whose secret the server does not know: -10010 clears the account, the app starts over. */
    @Test
    public void invalidSignatureClearsTheAccount() {
        StubState state = StubServer.state();
        StubState.Identity identity;
        synchronized (state) {
            // The identity is real and known to the server; only the secret stored with it below
            // differs.
            identity = state.issueIdentity("worker", 1001);
        }
        PrefsStorage session = App.instance.getAppComponent().getSessionStore();
        session.setIdentity(identity.identity);
        session.setOther("worker");
        // This secret is not the one issued with the identity, so the session's signature check
        // fails.
        session.setSecret(Base64.getEncoder().encodeToString(new byte[32]));
        // Notes written from here on belong to this launch only.
        int notes = StubServer.notes().size();

        Host host = new Host().launch();
        assertTrue(host.waitFor(20000, () -> !session.hasIdentity()));
        assertTrue(host.waitFor(20000, () -> host.current() instanceof ActivityStartRegistration && host.find("preparing_input") != null));
        assertFalse(App.started);
        // None of the notes written during this launch reports a sign-in.
        assertFalse(StubServer.notes().subList(notes, StubServer.notes().size()).toString().contains("signed in"));
    }
}
