/*
 * Drives driver registration end to end through Host, which launches the app, finds views by id or
 * visible text and taps or types into them, while StubServer holds the server's state and records
 * each outgoing SMS as a text note. Each test reaches step one, and then the private helpers fill
 * step one (names, birth date, residence), step two (car and plate), and step three (phone). The
 * code sent to the phone is then read back from the server's notes and typed into step four.
 * Assertions read the created driver and car from StubServer.state() and check the app's session
 * and preferences. The @After hook keeps only the fleet with id 1, so fleets added by one test do
 * not appear in later fleet lists.
 */
package ru.aldera.hivetaxidriverapp.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.EditText;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityRegistration;
import ru.aldera.hivetaxidriverapp.ribs.registration.ActivityStartRegistration;
import stubs.host.Host;
import stubs.host.HostRunner;
import stubs.server.StubServer;
import stubs.server.StubState;

/** A new driver registers through ActivityRegistration's four steps against the stand-in server. */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegisterDriverTest {

    @After
    public void reset() {
        // Removing every key but 1 drops the fleet that the first test adds with the fleet
        // command, whatever id the server gave it.
        StubServer.state().fleets.keySet().removeIf(id -> id != 1);
    }

    /** The dispatcher adds a fleet: "change the server" loads the fleets again and the driver registers with the chosen one. */
    @Test
    public void newDriverRegistersConfirmsTheCodeAndGoesOnline() {
        // A fresh launch has to finish the app's start-up before the pre-registration screen
        // appears, hence the long wait.
        Host host = new Host().launch();
        waitFor(host, 20000, "pre-registration screen", () -> host.find("reg_change_server") != null);
        // Kept so that the wait below can require a new activity instance; otherwise the old
        // screen's preparing_reg button would satisfy it before the fleets were reloaded.
        android.app.Activity first = host.current();
        // The fleet is added before the server is changed, so the reload picks it up; the second
        // space-separated word of the command's reply is parsed as its id and later compared with
        // the driver's departmentId.
        long fleet = Long.parseLong(StubServer.command("fleet Такси Север").split(" ")[1]);
        tap(host, "reg_change_server");
        waitFor(host, 20000, "the fleets loaded again", () -> host.current() != first && host.find("preparing_reg") != null);
        tap(host, "preparing_reg");
        pick(host, "Такси Север");
        waitFor(host, 5000, "step 1", () -> host.current() instanceof ActivityRegistration && host.find("reg_last_name") != null);
        fillStepOne(host);
        fillStepTwo(host, "а321ор69");
        // The number is typed without the +7 that step three shows as a prefix; the server stores
        // the driver under "+79123400011", the form used for the lookup below.
        String code = submitPhone(host, "9123400011");
        host.type("edit_step_tree_code", code);
        tap(host, "send_step_tree_code");
        // Confirming the code creates the driver on the server and then loads Home, hence the
        // longer wait.
        waitFor(host, 30000, "Home of the new driver", () -> host.current() instanceof MainActivity && host.find("dl_fragment_home") != null);

        StubState.Driver driver = StubServer.state().driverByPhone("+79123400011");
        assertNotNull(driver);
        assertEquals("Sidorov", driver.lastName);
        assertEquals(fleet, driver.departmentId);
        StubState.Car car = StubServer.state().cars.get(driver.carIds.get(0));
        // The plate was typed in lower case ("а321ор69") and is stored upper-cased, without the
        // spaces the mask shows.
        assertEquals("А321ОР69", car.regNum);
        assertEquals("Rio", car.model);
        assertEquals(2022, car.year);
        assertTrue(App.instance.getAppComponent().getSessionStore().hasIdentity());
        // the registration state is dropped once the driver is confirmed
        assertFalse(App.instance.getSharedPreferences("regstate", 0).contains("state_activity"));

        tap(host, "fl_fragment_home_shift_switch");
        // shiftCarId is checked for null before the == comparison, since unboxing a null Long to
        // compare it with car.id would throw inside the wait.
        assertTrue(host.waitFor(10000, () -> driver.shiftCarId != null && driver.shiftCarId == car.id));
    }

    @Test
    public void stepsRefuseMissingFieldsAndANumberShorterThanItsMask() {
        Host host = openRegistration();
        tap(host, "send_step_one_button");
        // A non-null error on the last-name field means step one rejected the empty form; the
        // scroll view still being found shows the screen did not move on.
        assertNotNull(((EditText) host.find("reg_last_name")).getError());
        assertNotNull(host.find("step_one_scroll"));

        fillStepOne(host);
        tap(host, "send_step_two_button");
        // Step two is submitted with no brand, plate or year chosen, which the step refuses with a
        // toast.
        assertEquals("Fill in all fields", ShadowToast.getTextOfLatestToast());

        fillStepTwo(host, "а32");
        // "а32" typed under the mask "U ### UU ##" is shown as "А 32": the letter is upper-cased
        // and a space is inserted where the mask has one.
        assertEquals("А 32", ((EditText) host.find("step_two_reg_num")).getText().toString());
        tap(host, "send_step_two_button");
        host.settle(300);
        // Three characters are shorter than the mask, so the step refuses them and its plate field
        // is still shown.
        assertEquals("Wrong car number", ShadowToast.getTextOfLatestToast());
        assertNotNull(host.find("step_two_reg_num"));
    }

    @Test
    public void wrongCodeIsRefusedAndTheStepSurvivesLeavingUntilAResentCode() {
        Host host = openRegistration();
        fillStepOne(host);
        fillStepTwo(host, "в555кх69");
        String code = submitPhone(host, "9123400012");
        // The typed code always differs from the real one: "1111" if the real code is "0000",
        // otherwise "0000".
        host.type("edit_step_tree_code", code.equals("0000") ? "1111" : "0000");
        tap(host, "send_step_tree_code");
        waitFor(host, 5000, "the server's refusal", () -> "Неверный код".equals(ShadowToast.getTextOfLatestToast()));

        // the driver leaves the app; registration opens again at the code step
        host.current().finish();
        // Finishing the registration activity brings back the pre-registration screen.
        waitFor(host, 5000, "pre-registration screen", () -> host.current() instanceof ActivityStartRegistration);
        tap(host, "preparing_reg");
        // Registration resumes at the code step, not at step one, because the progress was kept
        // across the finish.
        waitFor(host, 5000, "the code step", () -> host.find("edit_step_tree_code") != null);
        // The instanceof check turns a missing view into the string "null", so a failure reports a
        // value instead of a ClassCastException; the typed "9123400012" is shown as "+7 912
        // 340-00-12".
        assertEquals("+7 912 340-00-12", String.valueOf(host.find("reg_step_tree_phone_info") instanceof android.widget.TextView
                ? ((android.widget.TextView) host.find("reg_step_tree_phone_info")).getText() : null));

        // The note count is taken before the resend, so waitForCode ignores the first SMS to this
        // number.
        int notes = StubServer.notes().size();
        tap(host, "reg_error_sms");
        tap(host, "reg_block_error_left");
        // The resent code is read afresh, since it may differ from the first.
        String resent = waitForCode(host, notes, "9123400012");
        assertEquals("The code has been sent again", ShadowToast.getTextOfLatestToast());
        host.type("edit_step_tree_code", resent);
        tap(host, "send_step_tree_code");
        waitFor(host, 30000, "Home of the new driver", () -> host.current() instanceof MainActivity);
        assertNotNull(StubServer.state().driverByPhone("+79123400012"));
    }

    // region the steps as a user goes through them

    private static Host openRegistration() {
        // Launches the app, waits for the pre-registration screen and continues to step one; the
        // last two tests start here.
        Host host = new Host().launch();
        waitFor(host, 20000, "pre-registration screen", () -> host.current() instanceof ActivityStartRegistration
                && host.find("preparing_reg") != null);
        tap(host, "preparing_reg");
        waitFor(host, 5000, "step 1", () -> host.current() instanceof ActivityRegistration && host.find("reg_last_name") != null);
        return host;
    }

    /**
     * Fills step one and submits it, accepting the date picker's preselected birth date with OK;
     * it returns only once step two's brand frame is shown, so fillStepTwo can follow directly.
     */
    private static void fillStepOne(Host host) {
        host.type("reg_last_name", "Sidorov");
        host.type("reg_first_name", "Oleg");
        host.type("reg_middle_name", "Petrovich");
        tap(host, "reg_calendar");
        waitFor(host, 3000, "the date picker", () -> host.topDialog() != null);
        tap(host, "OK");
        host.settle(200);
        host.type("reg_residence", "Tver");
        tap(host, "send_step_one_button");
        waitFor(host, 5000, "step 2", () -> host.find("step_two_brands_frame") != null);
    }

    /** Brand, model and colour follow one another; then the plate's mask, the number, the body type and the year. */
    private static void fillStepTwo(Host host, String regNumber) {
        tap(host, "step_two_brands_frame");
        pick(host, "Kia");
        pick(host, "Rio");
        pick(host, "Белый");
        // After the colour is picked, the plate-mask dialog opens without a tap.
        waitFor(host, 5000, "the plate masks", () -> host.topDialog() != null);
        // Matched by the row's exact visible text, including the double space.
        tap(host, "Россия  U ### UU ##");
        host.settle(300);
        // The number is typed only after a mask is chosen, so that the mask formats it.
        host.type("step_two_reg_num", regNumber);
        tap(host, "step_two_body_types_frame");
        pick(host, "Седан");
        tap(host, "step_two_year");
        host.settle(300);
        // The year tapped here is the 2022 that the first test expects on the stored car.
        tap(host, "2022");
        host.settle(300);
    }

    /**
     * Submits step two, types the phone in step three and returns the SMS code, once the code
     * field of step four is shown; the note count is read before sending so that older SMS to the
     * same number are skipped.
     */
    private static String submitPhone(Host host, String phone) {
        tap(host, "send_step_two_button");
        // Step three is recognised by its phone prefix reading "+7".
        waitFor(host, 5000, "step 3", () -> "+7".equals(prefix(host)));
        int notes = StubServer.notes().size();
        host.type("login_phone_code", phone);
        tap(host, "send_step_tree_sms");
        String code = waitForCode(host, notes, phone);
        waitFor(host, 5000, "step 4", () -> host.find("edit_step_tree_code") != null);
        return code;
    }

    /** A touch, then the screen answers before the next one (ButterKnife takes one click per frame). */
    private static void tap(Host host, String what) {
        // host.tap returns false when nothing matches; the failure message carries the screen
        // dump.
        assertTrue("nothing to tap: " + what + "\n" + host.screen(), host.tap(what));
        host.settle(100);
    }

    private static String prefix(Host host) {
        android.view.View view = host.find("login_phone_code_prefix");
        // Null when the prefix view is absent, so the waiting condition stays false instead of
        // throwing.
        return view == null ? null : String.valueOf(((android.widget.TextView) view).getText());
    }

    private static void pick(Host host, String item) {
        // Lists fill after the tap that opens them, so the item is awaited for up to 5 s before it
        // is tapped.
        waitFor(host, 5000, item + " in the list", () -> host.find(item) != null);
        tap(host, item);
        host.settle(300);
    }

    /**
     * Scans the server's notes from the newest down to index from, so that a resent code wins over
     * an earlier one; a note must start with "SMS to ", contain ": code " and the phone, and its
     * last word is the code, e.g. "SMS to +79123400011: code 4821" gives "4821".
     */
    private static String waitForCode(Host host, int from, String phone) {
        // A one-element array holds the result, since the lambda cannot assign a local variable.
        String[] code = new String[1];
        waitFor(host, 10000, "SMS code sent", () -> {
            List<String> notes = StubServer.notes();
            for (int i = notes.size() - 1; i >= from; i--) {
                String note = notes.get(i);
                if (note.startsWith("SMS to ") && note.contains(": code ") && note.contains(phone)) {
                    code[0] = note.substring(note.lastIndexOf(' ') + 1);
                    return true;
                }
            }
            return false;
        });
        return code[0];
    }

    private static void waitFor(Host host, long millis, String what, java.util.function.BooleanSupplier condition) {
        // Fails the test with the awaited step's name and a dump of the screen.
        if (!host.waitFor(millis, condition)) fail(what + " expected, the screen:\n" + host.screen());
    }

    // endregion
}
