/*
 * Runs the driver app on a Host under HostRunner against the stub server to check three screens
 * that appear over others. Each test brings driver 101 online through online(), has the server
 * create or cancel orders by text commands, then polls the server's state and the host's screen
 * until both agree. Before each test, planBought records the highest order id and gives the driver
 * a twelve-hour plan activation. After each test, reset cancels only orders newer than that id,
 * ends any open shift and drops the activation, all under the StubState lock.
 */
package ru.aldera.hivetaxidriverapp.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.LoggedIn;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.ActivityOrderMessageBox;
import ru.aldera.hivetaxidriverapp.ribs.RibManager;
import ru.aldera.hivetaxidriverapp.ribs.main.MainActivity;
import ru.aldera.hivetaxidriverapp.ribs.window.ActivityAlarmAlertStatus;
import stubs.host.Host;
import stubs.host.HostRunner;
import stubs.server.StubServer;
import stubs.server.StubState;

/** Windows over other screens: the alarm of a cancelled order, the floating taximeter, the box of a new order in the background. */
@RunWith(HostRunner.class)
public class AlertWindowsTest {

    private final StubState state = StubServer.state();
    /**
     * The waits below read this driver's fields live, so they see shift and position changes as
     * soon as the stub state records them.
     */
    private final StubState.Driver driver = state.driverByCallsign("101");

    /** orders above this id are the test's own */
    private long seedOrders;

    @Before
    public void planBought() {
        // Taken before any test order exists, so reset can tell the test's orders from those
        // already present; it is 0 when there are none.
        seedOrders = lastOrderId();
        synchronized (state) {
            StubState.Activation activation = new StubState.Activation();
            activation.id = "act-windows-test";
            activation.plan = state.plans.get("plan-shift-12h");
            activation.endMillis = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(12);
            driver.activation = activation;
        }
    }

    @After
    public void reset() {
        synchronized (state) {
            // Iterates over a copy of the orders, so state.cancel can change the map without
            // breaking the loop.
            for (StubState.Order o : new java.util.ArrayList<>(state.orders.values())) {
                // Orders that are already cancelled or at status 5 are left as they are.
                if (o.id > seedOrders && !o.cancelled && o.status != 5) state.cancel(o);
            }
            if (driver.shiftCarId != null) state.endShift(driver, true);
            driver.activation = null;
        }
    }

    private static void waitFor(Host host, long millis, BooleanSupplier condition) {
        // On timeout the failure message carries the host's screen printout.
        if (!host.waitFor(millis, condition)) fail("the screen:\n" + host.screen());
    }

    private static String text(Host host, String id) {
        View view = host.find(id);
        // Gives null when no view has that id or the view is not a TextView.
        return view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
    }

    /** Driver 101 online near the seed addresses, fixes coming. */
    private Host online() {
        App.instance.getAppComponent().getPreferenceStore().applyAutoTheme();
        Host host = LoggedIn.driver101();
        assertTrue(host.tap("fl_fragment_home_shift_switch"));
        // Both the server (a shift car is set) and the screen (the shift-on label) must show the
        // shift before going on.
        waitFor(host, 15000, () -> driver.shiftCarId != null && host.find("tv_fragment_home_shift_on") != null);
        long end = System.currentTimeMillis() + 25000;
        // Sends the same fix once a second until the server's latitude is within 1e-6 of it,
        // failing after 25 seconds.
        while (!driver.hasPosition() || Math.abs(driver.lat - 56.8584) > 1e-6) {
            if (System.currentTimeMillis() > end) fail("no position on the server");
            host.gps(56.8584, 35.9006, 5);
            host.settle(1000);
        }
        return host;
    }

    private long lastOrderId() {
        synchronized (state) {
            long id = 0;
            // The highest key, or 0 for an empty map.
            for (Long key : state.orders.keySet()) id = Math.max(id, key);
            return id;
        }
    }

    @Test
    public void anOrderCancelledByTheDispatcherRaisesTheAlarm() {
        Host host = online();
        StubServer.command("order 1 2 auto 101");
        // Taken as the id of the order the command just added, since it is now the highest.
        long orderId = lastOrderId();
        waitFor(host, 15000, () -> host.find("btn_dialog_auto_offer_accept") != null && host.find("btn_dialog_auto_offer_accept").isEnabled());
        assertTrue(host.tap("btn_dialog_auto_offer_accept"));
        // Long.valueOf(...).equals keeps the check false, not throwing, while the order's driverId
        // is still null.
        waitFor(host, 10000, () -> Long.valueOf(driver.id).equals(state.orders.get(orderId).driverId));

        StubServer.command("cancel " + orderId);
        waitFor(host, 10000, () -> host.current() instanceof ActivityAlarmAlertStatus);
        assertEquals(App.instance.getString(R.string.order_was_canceled), text(host, "alarm_text"));

        assertTrue(host.tap("alarm_close"));
        waitFor(host, 5000, () -> host.current() instanceof MainActivity);
    }

    @Test
    public void duringARideTheTaximeterFloatsOverOtherApps() {
        Host host = online();
        StubServer.command("order 1 2 auto 101");
        long orderId = lastOrderId();
        waitFor(host, 15000, () -> host.find("btn_dialog_auto_offer_accept") != null && host.find("btn_dialog_auto_offer_accept").isEnabled());
        assertTrue(host.tap("btn_dialog_auto_offer_accept"));
        waitFor(host, 10000, () -> host.find("order_work_action_button") != null);
        // at the pickup: arrived, then the ride
        for (int i = 0; i < 15 && state.orders.get(orderId).status == 2; i++) {
            host.gps(56.85869, 35.90358, 3);
            host.settle(1000);
            host.tap("order_work_action_button");
            host.settle(500);
        }
        waitFor(host, 5000, () -> state.orders.get(orderId).status == 3);
        for (int i = 0; i < 10 && state.orders.get(orderId).status == 3; i++) {
            host.settle(1000);
            host.tap("order_work_action_button");
        }
        // The ride counts as under way only when the server has status 4 and the taximeter router
        // is attached.
        waitFor(host, 10000, () -> state.orders.get(orderId).status == 4 && RibManager.isAttached("TaximeterRouter"));

        host.home();
        // With the app in the background, exactly one overlay must show, with a cost of 150
        // roubles.
        waitFor(host, 10000, () -> host.overlays().size() == 1 && "150".equals(text(host, "cost_rub")));
        assertEquals("00", text(host, "cost_kop"));

        host.toApp();
        // Returning to the app removes the overlay.
        waitFor(host, 5000, () -> host.overlays().isEmpty() && host.current() instanceof MainActivity);
    }

    @Test
    public void aNewOrderWhileTheAppIsInTheBackgroundShowsItsBox() {
        Host host = online();
        host.home();
        host.settle(500);

        StubServer.command("order-list 3 4 auto");
        waitFor(host, 15000, () -> host.current() instanceof ActivityOrderMessageBox);
        // The screen text is the assertion message, so a failure shows what was on screen.
        assertTrue(host.text(), host.text().contains("пр-кт Тверской, 2") && host.text().contains("пр-кт Тверской, 14"));

        // the driver taps the order: the main screen opens on it
        assertTrue(host.tap("current_orders_row"));
        // The order's info sheet must be attached on the main screen, not just the activity open.
        waitFor(host, 10000, () -> host.current() instanceof MainActivity && RibManager.isAttached("OrderInfoSheetRouter"));
    }
}
