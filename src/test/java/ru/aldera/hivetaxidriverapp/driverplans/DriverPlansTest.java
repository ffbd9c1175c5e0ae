/*
 * Drives the driver-plans flow against the stub server. A helper logs in and goes online, which
 * opens the plans screen. Each test taps through the UI and then checks both the screen and the
 * stub's driver record. The stub state outlives a test, so the balance and payment count are saved
 * before each test and restored after it, and any open shift and activation are cleared. Every
 * read and write of that state holds its lock.
 */
package ru.aldera.hivetaxidriverapp.driverplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.LoggedIn;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.RibManager;
import stubs.host.Host;
import stubs.host.HostRunner;
import stubs.server.StubServer;
import stubs.server.StubState;

/** Driver plans, opened when the shift begins without a plan and from Home's plan button. */
@RunWith(HostRunner.class)
public class DriverPlansTest {

    private final StubState state = StubServer.state();
    /**
     * Callsign 101 is the driver LoggedIn.driver101 logs in, so this record is the one the app
     * changes.
     */
    private final StubState.Driver driver = state.driverByCallsign("101");
    /**
     * Read in remember and put back in reset. payments is the list length, so payments a test adds
     * can be cut from the end.
     */
    private BigDecimal balance;
    private int payments;

    @Before
    public void remember() {
        synchronized (state) {
            balance = driver.balance;
            payments = state.payments.size();
        }
    }

    @After
    public void reset() {
        synchronized (state) {
            // An open shift is ended through the stub, so the next test starts offline.
            if (driver.shiftCarId != null) state.endShift(driver, true);
            driver.activation = null;
            // The balance is restored, and payments past the saved count are removed from the end.
            driver.balance = balance;
            while (state.payments.size() > payments) state.payments.remove(state.payments.size() - 1);
        }
    }

    /**
     * On timeout the failure message carries a dump of what was on screen.
     */
    private static void waitFor(Host host, long millis, java.util.function.BooleanSupplier condition) {
        if (!host.waitFor(millis, condition)) fail("the screen:\n" + host.screen());
    }

    /** The toolbar's navigation (close) button. */
    private static void tapNavigation(Host host, String toolbarId) {
        // The navigation button is found by type, as the toolbar's first ImageButton child. The
        // test fails if there is none.
        ViewGroup toolbar = (ViewGroup) host.find(toolbarId);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                return;
            }
        }
        fail("no navigation button in " + toolbarId);
    }

    /**
     * Gives null when the id is missing or is not a TextView, so equality checks inside waits just
     * keep failing until the view appears.
     */
    private static String text(Host host, String id) {
        View view = host.find(id);
        return view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
    }

    /**
     * Builds the same strings the screens show, so the assertions follow the current locale.
     */
    private static String string(int id, Object... args) {
        return App.instance.getString(id, args);
    }

    /** Logs in, goes online: with no plan bought the plans screen opens over Home. */
    private static Host plansAtShiftBegin() {
        Host host = LoggedIn.driver101();
        assertTrue(host.tap("fl_fragment_home_shift_switch"));
        // Both plan cards must be found by their titles, which means the plan list has loaded.
        waitFor(host, 15000, () -> RibManager.isAttached("DriverPlansRouter")
                && host.find("Смена 12 часов") != null && host.find("10 заказов") != null);
        return host;
    }

    @Test
    public void aPlanChosenWhenTheShiftBeginsIsShownOnHome() {
        Host host = plansAtShiftBegin();
        assertNotNull(host.find(string(R.string.title_drivers_tariff_choose)));
        String shown = host.text();
        // Each card shows its description, price and period. The period line is built from the
        // same resources the screen uses.
        assertTrue(shown, shown.contains("Заказы без комиссии 12 часов") && shown.contains("300")
                && shown.contains(string(R.string.tariff_hours) + ": " + string(R.string.tariff_format_period, "12",
                string(R.string.tariff_unrestricted))));
        assertTrue(shown, shown.contains("Десять заказов без комиссии") && shown.contains("250"));

        assertTrue(host.tap("Смена 12 часов"));
        waitFor(host, 5000, () -> host.find(string(R.string.fragment_tariffs_choose_tariff, "Смена 12 часов")) != null);
        // Tapping a plan asks for confirmation, and yes buys it.
        assertTrue(host.tap(string(R.string.yes)));

        waitFor(host, 15000, () -> driver.activation != null && !RibManager.isAttached("DriverPlansRouter")
                && "Смена 12 часов".equals(text(host, "tv_fragment_home_button_tariff_title"))
                && host.find("tv_fragment_home_tariff_time") != null);
        assertEquals("plan-shift-12h", driver.activation.plan.id);
        // The 300 price was charged from the saved balance. compareTo ignores scale, so 300 and
        // 300.00 count as equal.
        assertEquals(0, balance.subtract(new BigDecimal("300")).compareTo(driver.balance));
        // the time left of the 12 hours, not the end date
        assertTrue(text(host, "tv_fragment_home_tariff_time"), text(host, "tv_fragment_home_tariff_time").matches("11:5\\d|12:00"));
        assertNotNull(host.find("tv_fragment_home_shift_on"));
    }

    @Test
    public void closingThePlansWithoutAPlanEndsTheShift() {
        Host host = plansAtShiftBegin();
        assertNotNull(driver.shiftCarId);

        // Closing without choosing a plan must end the shift on the stub and put Home back in the
        // off state.
        tapNavigation(host, "toolbar_fragment_tariffs");
        waitFor(host, 15000, () -> driver.shiftCarId == null && !RibManager.isAttached("DriverPlansRouter")
                && host.find("tv_fragment_home_shift_off") != null);
        assertNull(driver.activation);
    }

    @Test
    public void anotherPlanFromHomeReplacesTheActiveOne() {
        // An activation of the 10-orders plan with 7 orders left is set before login. Going online
        // therefore shows it on Home and opens no plans screen.
        synchronized (state) {
            StubState.Activation activation = new StubState.Activation();
            activation.id = "act-plans-test";
            activation.plan = state.plans.get("plan-10-orders");
            activation.ordersLeft = 7;
            driver.activation = activation;
        }
        Host host = LoggedIn.driver101();
        assertTrue(host.tap("fl_fragment_home_shift_switch"));
        waitFor(host, 15000, () -> "10 заказов".equals(text(host, "tv_fragment_home_button_tariff_title"))
                && "7".equals(text(host, "tv_fragment_home_tariff_orders_count")));
        assertFalse(RibManager.isAttached("DriverPlansRouter"));

        // The plan list from Home marks the current plan. Choosing another one asks first to close
        // the current plan.
        assertTrue(host.tap("cv_fragment_home_button_tariff"));
        waitFor(host, 10000, () -> host.find("v_item_tariff_current_tariff_marker") != null
                && host.find("Смена 12 часов") != null);
        assertTrue(host.tap("Смена 12 часов"));
        waitFor(host, 5000, () -> host.find(string(R.string.fragment_tariffs_close_current_tariff,
                "10 заказов", "Смена 12 часов")) != null);
        assertTrue(host.tap(string(R.string.yes)));

        // The new plan is bounded by hours, so the orders-left counter goes away, and the shift
        // stays open.
        waitFor(host, 15000, () -> driver.activation != null
                && "plan-shift-12h".equals(driver.activation.plan.id) && !RibManager.isAttached("DriverPlansRouter")
                && "Смена 12 часов".equals(text(host, "tv_fragment_home_button_tariff_title"))
                && host.find("tv_fragment_home_tariff_orders_count") == null);
        assertNotNull(driver.shiftCarId);
    }

    @Test
    public void aPlanTheBalanceDoesNotCoverIsRefused() {
        synchronized (state) {
            // 100 is below the 250 shown for the ten-order plan.
            driver.balance = new BigDecimal("100.00");
        }
        Host host = plansAtShiftBegin();

        assertTrue(host.tap("10 заказов"));
        waitFor(host, 5000, () -> host.find(string(R.string.fragment_tariffs_choose_tariff, "10 заказов")) != null);
        assertTrue(host.tap(string(R.string.yes)));

        // The refusal message appears, no plan is activated, the plans screen stays and the
        // balance is unchanged.
        waitFor(host, 10000, () -> host.text().contains("Недостаточно средств"));
        assertNull(driver.activation);
        assertTrue(RibManager.isAttached("DriverPlansRouter"));
        assertEquals(0, new BigDecimal("100.00").compareTo(driver.balance));
    }
}
