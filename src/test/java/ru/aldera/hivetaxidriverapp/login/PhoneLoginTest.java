/*
 * Covers phone sign-in. The server list and pre-registration screen come first, then the phone
 * number and a code sent by SMS or by voice call. LoggedIn.driver101 covers the normal path. The
 * error test goes through an unknown phone, a local server the stub takes down (the client moves
 * to the next list entry), a wrong code, and a voice-call code read back from the stub's notes.
 * changeServerStartsOver changes the stub's server list and checks that the client fetches and
 * uses it again. lastNote searches the stub's notes written after a given index.
 */
package ru.aldera.hivetaxidriverapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.LoggedIn;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.PrefsStorage;
import ru.aldera.hivetaxidriverapp.data.network.CentralLoginHelper;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityLogin;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityStartRegistration;
import stubs.host.Host;
import stubs.host.HostRunner;
import stubs.server.StubServer;
import stubs.server.StubState;

/** The server list, the pre-registration screen, the login by phone and a code. */
@RunWith(HostRunner.class)
public class PhoneLoginTest {

    @Test
    public void phoneAndSmsCodeLogTheDriverInToHome() {
        Host host = LoggedIn.driver101();
        PrefsStorage session = App.instance.getAppComponent().getSessionStore();
        assertTrue(session.hasIdentity());
        // The stored identity must be one that the server issued.
        assertTrue(session.getIdentity(), StubServer.state().identities.containsKey(session.getIdentity()));
        assertTrue(StubServer.notes().contains("driver 101 signed in (worker, app 1.0)"));
        // Whitespace is removed, including the no-break spaces U+00A0 and U+202F, so "1 500 ₽"
        // compares as "1500₽".
        assertTrue(host.text(), host.text().replaceAll("[\\s\u00a0\u202f]", "").contains("1500₽"));
    }

    /** Wrong phone (-40833), the local server down (the next one of the list), a wrong code, the voice call. */
    @Test
    public void loginErrorsAndAnUnreachableServer() {
        Host host = new Host().launch();
        assertTrue(host.waitFor(20000, () -> host.current() instanceof ActivityStartRegistration
                && App.instance.getAppComponent().getDriverData().countries != null));
        host.tap("preparing_input");
        host.settle(300);
        host.tap("preparing_login");
        assertTrue(host.waitFor(10000, () -> host.current() instanceof ActivityLogin && host.find("login_phone_code") != null));
        host.tap("login_phone_code");
        host.settle(300);
        host.type("login_phone_code", "9990009999");
        host.tap("login_main_button");
        // An unknown phone number comes back as an error dialog.
        assertTrue(host.waitFor(10000, () -> host.topDialog() != null));
        assertTrue(host.text(), host.text().contains(host.current().getString(R.string.error_reg_phone)));
        host.tap("OK");
        host.settle(300);

        CentralLoginHelper central = App.instance.getAppComponent().getApiProvider().getCentralLoginHelper();
        assertEquals("https://driver.fleet-backend.example:8443", central.getLocalServerUrl());
        // The stub stops answering on port 8443. The SMS note and the changed URL show that the
        // client moved on to the :443 entry. The finally block brings the port back up.
        StubServer.command("down 8443");
        try {
            host.type("login_phone_code", "9990000001");
            // Counting the notes first lets lastNote look only at notes written after the tap.
            int notes = StubServer.notes().size();
            host.tap("login_main_button");
            assertTrue(host.waitFor(10000, () -> lastNote(notes, "SMS to +79990000001") != null));
            assertEquals("https://driver.fleet-backend.example:443", central.getLocalServerUrl());
        } finally {
            StubServer.command("up 8443");
        }
        // The countdown view appears once a code has been sent.
        assertTrue(host.waitFor(5000, () -> host.find("login_counter_place") != null));

        host.settle(300);
        host.type("login_phone_code", "0000");
        host.tap("login_main_button");
        // A wrong code shows only a toast: the login screen stays and no identity is stored.
        assertTrue(host.waitFor(10000, () -> "Неверный код".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertTrue(host.current() instanceof ActivityLogin);
        assertFalse(App.instance.getAppComponent().getSessionStore().hasIdentity());

        int notes = StubServer.notes().size();
        host.tap("login_requestcall_clicker");
        String[] call = new String[1];
        // A one-element array carries the matched note out of the lambda, because a lambda can
        // only capture effectively final locals.
        assertTrue(host.waitFor(10000, () -> (call[0] = lastNote(notes, "Call to +79990000001: code ")) != null));
        host.settle(300);
        // The code is whatever follows the last space, e.g. "...: code 1234" gives "1234".
        host.type("login_phone_code", call[0].substring(call[0].lastIndexOf(' ') + 1));
        host.tap("login_main_button");
        assertTrue(host.waitFor(10000, () -> App.instance.getAppComponent().getSessionStore().hasIdentity()));
        assertTrue(host.waitFor(5000, () -> !(host.current() instanceof ActivityLogin)));
    }

    /** 'Change server' drops the cached server list: it is asked for again, the central service's new list is used. */
    @Test
    public void changeServerStartsOver() {
        StubState state = StubServer.state();
        Host host = new Host().launch();
        assertTrue(host.waitFor(20000, () -> host.find("reg_change_server") != null
                && App.instance.getAppComponent().getDriverData().countries != null));
        CentralLoginHelper central = App.instance.getAppComponent().getApiProvider().getCentralLoginHelper();
        assertEquals("https://driver.fleet-backend.example:8443", central.getLocalServerUrl());
        synchronized (state) {
            // The :443 entry's value changes from 5 to 20 before the list is fetched again. With
            // 20 it comes first, as asserted below, and the finally block puts 5 back.
            state.localServers.put("driver.fleet-backend.example:443", 20);
        }
        try {
            // The current activity is kept so the wait can recognise a new instance of the
            // registration screen.
            android.app.Activity before = host.current();
            host.tap("reg_change_server");
            assertTrue(host.waitFor(20000, () -> host.current() != before && host.current() instanceof ActivityStartRegistration
                    && host.find("preparing_input") != null));
        } finally {
            synchronized (state) {
                state.localServers.put("driver.fleet-backend.example:443", 5);
            }
        }
        List<String> servers = central.getAPIUrl();
        assertEquals("driver.fleet-backend.example:443", servers.get(0));
        assertEquals("https://driver.fleet-backend.example:443", central.getLocalServerUrl());
    }

    private static String lastNote(int from, String start) {
        List<String> notes = StubServer.notes();
        // Searches backwards from the newest note down to index from and returns the newest match.
        // It returns null when from equals the size or when nothing matches.
        for (int i = notes.size() - 1; i >= from; i--) if (notes.get(i).startsWith(start)) return notes.get(i);
        return null;
    }
}
