/*
 * Tests Home's shift switch, car choice, car options and exit as drivers 101 and 102 against
 * StubServer's state. @Before copies car 501's options and gives driver 101 a bought 12-hour plan,
 * so that going online skips the plans screen. @After ends any open shift, restores the options,
 * clears both activations and any shift refusal, and puts driver 102 back on shift on his first
 * car in stand 1's queue. The fields read the shared StubState once per test instance, and the
 * hooks change it under its lock.
 */
package ru.aldera.hivetaxidriverapp.shift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.LoggedIn;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.RibManager;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;
import stubs.host.Host;
import stubs.host.HostRunner;
import stubs.server.StubServer;
import stubs.server.StubState;

/** Home: go online and offline, choose the car, car options, exit. */
@RunWith(HostRunner.class)
public class ShiftTest {

    /**
     * Server ids: driver 101's car and driver 102's second car, compared with shiftCarId.
     */
    private static final long CAR = 501;
    private static final long SECOND_CAR = 503;

    private final StubState state = StubServer.state();
    private final StubState.Driver driver = state.driverByCallsign("101");
    /** on shift on the first of his two cars (seed) */
    private final StubState.Driver driver102 = state.driverByCallsign("102");
    /**
     * Copy of car 501's option id to on/off map, taken before a test toggles an option and written
     * back afterwards.
     */
    private final Map<Long, Boolean> carOptions = new LinkedHashMap<>();

    @Before
    public void remember() {
        synchronized (state) {
            carOptions.putAll(state.cars.get(CAR).options);
            // a plan already bought, so that the shift begins without the plans screen
            StubState.Activation activation = new StubState.Activation();
            activation.id = "act-shift-test";
            activation.plan = state.plans.get("plan-shift-12h");
            // The plan ends twelve hours from now, so it stays valid for the whole test.
            activation.endMillis = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(12);
            driver.activation = activation;
        }
    }

    @After
    public void reset() {
        synchronized (state) {
            // A shift is ended only if one is still open.
            if (driver.shiftCarId != null) state.endShift(driver, true);
            driver.activation = null;
            state.shiftRefusal = null;
            state.cars.get(CAR).options.putAll(carOptions);
            driver102.activation = null;
            // Driver 102 goes back on his first car and into stand 1's queue, where the seed has
            // him; the contains check avoids a duplicate entry.
            driver102.shiftCarId = driver102.carIds.get(0);
            if (!state.stands.get(1L).queue.contains(driver102.id)) state.stands.get(1L).queue.add(driver102.id);
        }
    }

    private static void waitFor(Host host, long millis, java.util.function.BooleanSupplier condition) {
        if (!host.waitFor(millis, condition)) fail("the screen:\n" + host.screen());
    }

    /** The driver's callsign, car and number are in Home's drawer: a swipe opens it. */
    private static void openDrawer(Host host) {
        ((DrawerLayout) host.find("dl_fragment_home")).openDrawer(GravityCompat.START);
        // Opening the drawer is animated, so the screen settles before its views are read.
        host.settle(500);
    }

    private static String text(Host host, String id) {
        View view = host.find(id);
        return view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
    }

    private static String string(int id) {
        return App.instance.getString(id);
    }

    private static void tapSwitch(Host host) {
        // No settle here; callers wait on the condition they expect.
        assertTrue(host.tap("fl_fragment_home_shift_switch"));
    }

    private static boolean online(Host host) {
        // Online requires both the on label and the checked switch.
        return host.find("tv_fragment_home_shift_on") != null
                && ((Checkable) host.find("sw_fragment_home_shift_state")).isChecked();
    }

    @Test
    public void theSwitchBeginsTheShiftOnTheOnlyCarAndEndsIt() {
        Host host = LoggedIn.driver101();
        // Driver 101 starts off shift.
        assertNotNull(host.find("tv_fragment_home_shift_off"));

        tapSwitch(host);
        // Online on car 501, with the tariff button showing the bought plan's title.
        waitFor(host, 15000, () -> Long.valueOf(CAR).equals(driver.shiftCarId) && online(host)
                && "Смена 12 часов".equals(text(host, "tv_fragment_home_button_tariff_title")));
        assertFalse("no plans screen with a plan bought", RibManager.isAttached("DriverPlansRouter"));
        openDrawer(host);
        assertEquals("101", text(host, "callsign_value"));
        assertEquals("Kia Rio", text(host, "car_model_container"));
        assertEquals("А123ВС69", text(host, "regnum_container"));
        // Back closes the drawer.
        host.back();
        host.settle(500);

        tapSwitch(host);
        waitFor(host, 15000, () -> driver.shiftCarId == null && host.find("tv_fragment_home_shift_off") != null);
        // Off shift, the tariff button falls back to its default text.
        assertEquals(string(R.string.fragment_home_button_text_tariff), text(host, "tv_fragment_home_button_tariff_title"));
        openDrawer(host);
        assertEquals(string(R.string.fragment_home_drawer_callsign), text(host, "callsign_value"));
    }

    @Test
    public void withSeveralCarsTheDriverChoosesOne() {
        // Driver 102 shares driver 101's activation, so his new shift also skips the plans screen.
        driver102.activation = driver.activation;
        Host host = LoggedIn.byPhone("9990000002");
        // Driver 102 starts on shift, so the first tap of the switch ends it.
        waitFor(host, 15000, () -> online(host));
        tapSwitch(host);
        waitFor(host, 15000, () -> driver102.shiftCarId == null && host.find("tv_fragment_home_shift_off") != null);

        tapSwitch(host);
        // With two cars the switch opens a car list instead of opening the shift.
        waitFor(host, 10000, () -> host.find("homepagemod_car_list") != null
                && ((ViewGroup) host.find("homepagemod_car_list")).getChildCount() == 2);
        assertNotNull(host.find("Hyundai Solaris"));
        // In the list the plates are shown with spaces.
        assertTrue(host.text(), host.text().contains("В 456 ОР 69") && host.text().contains("Е 777 КХ 69"));
        assertNull("no shift before a car is chosen", driver102.shiftCarId);

        // Choosing the second car opens the shift on it and closes the list.
        assertTrue(host.tap("Skoda Octavia"));
        waitFor(host, 15000, () -> Long.valueOf(SECOND_CAR).equals(driver102.shiftCarId) && online(host));
        assertFalse(RibManager.isAttached("CarsRouter"));
        openDrawer(host);
        assertEquals("Skoda Octavia", text(host, "car_model_container"));
        assertEquals("Е777КХ69", text(host, "regnum_container"));
    }

    @Test
    public void theShiftDoesNotEndWhileAnOrderIsStarted() {
        StubState.Order order;
        synchronized (state) {
            order = state.newOrder(state.addressById(3), state.addressById(12), null, 1, false, 0);
            order.driverId = driver.id;
            // An order assigned to driver 101 with status 4, which the wait below requires the app
            // to flag as started.
            order.status = 4;
            driver.shiftCarId = CAR;
        }
        try {
            Host host = LoggedIn.driver101();
            waitFor(host, 15000, () -> online(host)
                    && App.instance.getAppComponent().getDriverData().lock.hasStartedOrderFlag());

            tapSwitch(host);
            host.settle(500);
            assertEquals(string(R.string.error_exit_app_teximetr), ShadowToast.getTextOfLatestToast());
            // The switch is refused: the server still has the shift on car 501 and the screen
            // stays online.
            assertEquals(Long.valueOf(CAR), driver.shiftCarId);
            assertTrue(online(host));
        } finally {
            synchronized (state) {
                // The order is removed even if an assertion failed, so later tests see none.
                state.orders.remove(order.id);
            }
        }
    }

    @Test
    public void aRefusedShiftShowsTheCauseAndTheComment() {
        Host host = LoggedIn.driver101();
        // The text before and after "|" comes back in the dialog as two lines, e.g. "cause |
        // comment" shows as "cause\ncomment".
        StubServer.command("shiftrefuse on Отрицательный баланс | Пополните баланс");

        tapSwitch(host);
        waitFor(host, 10000, () -> host.text().contains(string(R.string.dialog_shift_begin_error_title)));
        assertTrue(host.text(), host.text().contains("Отрицательный баланс\nПополните баланс"));
        assertNull(driver.shiftCarId);
        assertNotNull(host.find("tv_fragment_home_shift_off"));

        assertTrue(host.tap(string(R.string.ok)));
        // The dialog's component is detached once OK is tapped.
        waitFor(host, 5000, () -> !RibManager.isAttached("DialogShiftBeginError"));
    }

    @Test
    public void optionsOfTheCarAreToggledOnTheServer() {
        Host host = LoggedIn.driver101();
        tapSwitch(host);
        // the count of options turned on: child seat, luggage and air conditioning (seed)
        waitFor(host, 15000, () -> online(host) && "3".equals(text(host, "tv_fragment_home_option_count")));

        assertTrue(host.tap("cv_fragment_home_button_option"));
        waitFor(host, 5000, () -> host.find("Перевозка животных") != null);
        assertTrue(host.tap("Перевозка животных"));
        // Tapping the row turns option 3 on in the server's car record.
        waitFor(host, 10000, () -> state.cars.get(CAR).options.get(3L));
        waitFor(host, 5000, () -> optionChecked(host, "Перевозка животных"));

        host.back();
        // Leaving the options list updates Home's count from 3 to 4.
        waitFor(host, 5000, () -> !RibManager.isAttached("OptionsRouter")
                && "4".equals(text(host, "tv_fragment_home_option_count")));
    }

    private static boolean optionChecked(Host host, String title) {
        // The option's title sits in its row, whose switch is found by id.
        View row = (View) host.find(title).getParent();
        return ((Checkable) row.findViewById(R.id.sw_item_option)).isChecked();
    }

    @Test
    public void exitIsRefusedOnShiftAndStopsTheAppOtherwise() {
        Host host = LoggedIn.driver101();
        tapSwitch(host);
        waitFor(host, 15000, () -> online(host));

        assertTrue(host.tap("cv_fragment_home_button_exit"));
        host.settle(300);
        // Exit on shift is refused with a toast; the app keeps running.
        assertEquals(string(R.string.message_need_shift_end), ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof MainActivity);
        assertTrue(App.started);

        tapSwitch(host);
        waitFor(host, 15000, () -> driver.shiftCarId == null && host.find("tv_fragment_home_shift_off") != null);
        // Off shift, exit closes Home and stops the app.
        assertTrue(host.tap("cv_fragment_home_button_exit"));
        waitFor(host, 5000, () -> !(host.current() instanceof MainActivity));
        assertFalse(App.started);
    }
}
