package ru.aldera.hivetaxidriverapp;

import static org.junit.Assert.fail;

import java.util.List;

import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityLogin;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityStartRegistration;
import stubs.host.Host;
import stubs.server.StubServer;

/** Tests' start: the app launched and a driver logged in through the login screens, Home shown. */
public final class LoggedIn {

    private LoggedIn() {
    }

    /** Driver 101 (phone +79990000001) logged in by phone and SMS code; MainActivity shows Home. */
    public static Host driver101() {
        return byPhone("9990000001");
    }

    /** Logs in the driver with this phone (digits after +7) the way a user does. */
    public static Host byPhone(String phone) {
        Host host = new Host().launch();
        // the buttons show once the fleets are known; the screen is ready when the phone countries are loaded too
        waitFor(host, 20000, "pre-registration screen", () -> host.current() instanceof ActivityStartRegistration
                && host.find("preparing_input") != null && App.instance.getAppComponent().getDriverData().countries != null);
        host.tap("preparing_input");
        host.settle(300);
        host.tap("preparing_login");
        waitFor(host, 10000, "login screen", () -> host.current() instanceof ActivityLogin && host.find("login_phone_code") != null);
        host.tap("login_phone_code");
        host.settle(300);
        host.type("login_phone_code", phone);
        int notesBefore = StubServer.notes().size();
        host.tap("login_main_button");
        String[] code = new String[1];
        waitFor(host, 10000, "SMS code sent", () -> (code[0] = smsCode(notesBefore, phone)) != null && host.find("login_counter_place") != null);
        host.type("login_phone_code", code[0]);
        host.tap("login_main_button");
        waitFor(host, 30000, "Home shown", () -> host.current() instanceof MainActivity && host.find("dl_fragment_home") != null);
        return host;
    }

    private static void waitFor(Host host, long millis, String what, java.util.function.BooleanSupplier condition) {
        if (!host.waitFor(millis, condition)) fail(what + " expected, the screen:\n" + host.screen());
    }

    private static String smsCode(int from, String phone) {
        List<String> notes = StubServer.notes();
        for (int i = notes.size() - 1; i >= from; i--) {
            String note = notes.get(i);
            if (note.startsWith("SMS to ") && note.contains(": code ") && note.replaceAll("\\D", "").contains(phone)) {
                return note.substring(note.lastIndexOf(' ') + 1);
            }
        }
        return null;
    }
}
