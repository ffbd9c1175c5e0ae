/*
 * Robolectric tests of an accepted order's work screen, each one built on OnShift. start puts
 * driver 101 on shift at FAR_LAT/FAR_LON, about 900 m from the pickup. acceptedOrder creates the
 * order and accepts it so the work screen is open, and reset's end() cancels the test's orders,
 * ends the shift and restores the configs that start saved. The tests wait on the server's order
 * status, on attached routers and on screen text; before each press of the action button, unlocked
 * polls the screen's private flag. Config changes sent through StubServer reach the calls dialog
 * while it is open, and intents sent outside the app are read from host.outside().
 */
package ru.aldera.hivetaxidriverapp.orderwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.OrderState;
import ru.aldera.hivetaxidriverapp.ribs.RibManager;
import ru.aldera.hivetaxidriverapp.ribs.orderwork.OrderWorkView;
import stubs.host.Host;
import stubs.host.HostRunner;
import stubs.server.StubServer;

/**
 * The order's work screen before the ride: arrived near the pickup,
 * underway, decline, late arrival, calls, the navigator.
 */
@RunWith(HostRunner.class)
public class OrderWorkTest {

    /**
     * Every test calls online.start() first; that call is also what fills the configs that end()
     * puts back.
     */
    private final OnShift online = new OnShift();

    @After
    public void reset() {
        // Runs even after a failed test, so the orders and the shift that test made are undone by
        // end().
        online.end();
    }

    private static String string(int id) {
        return App.instance.getString(id);
    }

    private static OrderState appOrder(long id) {
        // This is the app's own copy of the order from its OrderManager, as opposed to the server
        // record that online.serverOrder reads; the calls test checks callState on it.
        return App.instance.getAppComponent().getDriverData().lock.findOrderById(id);
    }

    private String title(Host host) {
        // If the toolbar is missing, getTitle throws, which is why the callers use this only once
        // the work screen is known to be open.
        return String.valueOf(((Toolbar) host.find("toolbar_fragment_order_work")).getTitle());
    }

    /**
     * The action button is locked for six ticks of the screen's clock after the screen opens and
     * after each press (a press meanwhile does nothing); the screen keeps that in actionReady.
     */
    private void unlocked(Host host) {
        online.waitFor(10000, "the action button unlocked", () -> {
            View view = host.find("order_work_action_button");
            while (view != null && !(view instanceof OrderWorkView)) view = view.getParent() instanceof View ? (View) view.getParent() : null;
            // With no OrderWorkView above the button, the poll returns false and keeps waiting.
            if (view == null) return false;
            try {
                // The field is read by its name, so renaming actionReady turns every call into an
                // AssertionError instead of a timeout.
                Field ready = OrderWorkView.class.getDeclaredField("actionReady");
                ready.setAccessible(true);
                return ready.getBoolean(view);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void arrivedOnlyNearThePickupThenUnderwayStartsTheRide() {
        Host host = online.start();
        long id = online.acceptedOrder();
        assertEquals(string(R.string.order_work_header_go), title(host));
        assertTrue(host.text(), host.text().contains("ул. Советская, 7") && host.text().contains("ул. Трёхсвятская, 10"));

        // about 900 m away: the app keeps the order on the way and says why
        unlocked(host);
        host.tap("order_work_action_button");
        // The settle lets the refused press finish before the toast is read; status still 2 shows
        // that the server got no state change.
        host.settle(1000);
        assertEquals(string(R.string.you_are_so_far), ShadowToast.getTextOfLatestToast());
        assertTrue(online.serverOrder(id, o -> o.status == 2));

        // at the pickup: arrived, the server tells the client, the screen waits for the client
        online.at(OnShift.PICKUP_LAT, OnShift.PICKUP_LON);
        // The earlier refused press started a new lock, so the button has to be unlocked again.
        unlocked(host);
        host.tap("order_work_action_button");
        // The && order means title is read only after the server already reports status 3.
        online.waitFor(10000, "arrived", () -> online.serverOrder(id, o -> o.status == 3)
                && string(R.string.order_work_header_wait).equals(title(host)));
        assertEquals(string(R.string.order_work_free_idle), online.text("order_work_info_state_text"));
        assertTrue(StubServer.notes().stream().anyMatch(n -> n.startsWith("SMS to ") && n.contains("Вас ожидает")));

        // underway: the ride goes on in the taximeter, its sound a few seconds later
        unlocked(host);
        // The player count before the tap is recorded so that the stream below skips older players
        // and only a player created for this ride's sound can match.
        int players = host.mediaPlayers().size();
        host.tap("order_work_action_button");
        online.waitFor(10000, "the ride", () -> online.serverOrder(id, o -> o.status == 4)
                && RibManager.isAttached("TaximeterRouter") && !RibManager.isAttached("OrderWorkRouter"));
        online.waitFor(6000, "the ride's sound", () -> host.mediaPlayers().stream().skip(players).anyMatch(player ->
                shadowOf(player).getSourceResId() == R.raw.start_ride && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED));
    }

    @Test
    public void declineAsksFirstAndGivesTheOrderBackToTheFreeList() {
        Host host = online.start();
        long id = online.acceptedOrder();

        unlocked(host);
        assertTrue(host.find("order_work_cancel_button").isEnabled());
        host.tap("order_work_cancel_button");
        // The question dialog is recognised by the name it is attached under.
        online.waitFor(5000, "the question", () -> RibManager.isAttached("dialog_cancel_order"));
        assertTrue(host.text(), host.text().contains(string(R.string.dialog_order_cancel_title)));
        host.tap("tv_default_dialog_negative");
        online.waitFor(5000, "the question gone", () -> !RibManager.isAttached("dialog_cancel_order"));
        // Answering no leaves the order at status 2 and the work screen still attached.
        assertTrue(online.serverOrder(id, o -> o.status == 2) && RibManager.isAttached("OrderWorkRouter"));

        host.tap("order_work_cancel_button");
        online.waitFor(5000, "the question", () -> RibManager.isAttached("dialog_cancel_order"));
        host.tap("tv_default_dialog_positive");
        // Status 1 with no driver means the order is free again; the check also requires the
        // orders list to have replaced the work screen.
        online.waitFor(10000, "the order given back and the orders list", () -> online.serverOrder(id, o -> o.status == 1 && o.driverId == null)
                && !RibManager.isAttached("OrderWorkRouter") && RibManager.isAttached("OrdersRouter"));
    }

    @Test
    public void lateArrivalTellsTheServerWhichMovesTheArrivalTime() {
        Host host = online.start();
        long id = online.acceptedOrder();

        // the server allows the notice from the order's assignment on
        online.waitFor(5000, "the late arrival button", () -> host.find("order_set_time_delay") != null);
        host.tap("order_set_time_delay");
        online.waitFor(5000, "the late arrival screen", () -> RibManager.isAttached("OrderLateArrivalRouter") && host.find("late_arrival_15") != null);
        host.tap("late_arrival_15");
        // Integer.valueOf(15).equals gives false while lateMinutes is still null.
        online.waitFor(10000, "the notice", () -> online.serverOrder(id, o -> Integer.valueOf(15).equals(o.lateMinutes))
                && !RibManager.isAttached("OrderLateArrivalRouter") && RibManager.isAttached("OrderWorkRouter"));
        assertTrue(StubServer.notes().stream().anyMatch(n -> n.startsWith("SMS to ") && n.contains("задерживается на 15 мин")));

        // the new arrival time (Order.view.updated) counts down on the screen: 15 minutes less a few seconds
        online.waitFor(10000, "the new arrival time", () -> "00:14".equals(online.text("order_work_info_timer")));
        // The screen is back to its "time to go" state, not the waiting one.
        assertEquals(string(R.string.order_work_time_to_go), online.text("order_work_info_state_text"));
    }

    @Test
    public void callsGoThroughTheServerOrByPhoneAsTheConfigsSay() {
        Host host = online.start();
        long id = online.acceptedOrder();
        String clientPhone;
        // The stub state is read under its lock, like every other access to it through OnShift.
        synchronized (online.state) {
            clientPhone = online.state.order(id).clientPhone;
        }

        // enabled_from_server / enabled_request: the server connects the calls
        host.tap("toolbar_action");
        // With the server connecting the calls, the client row shows the request-call title
        // instead of a number.
        online.waitFor(5000, "the calls", () -> RibManager.isAttached("CallsRouter")
                && string(R.string.dialog_call_request_call).equals(online.text("tv_dialog_calls_client_title")));
        host.tap("cl_dialog_calls_client");
        online.waitFor(10000, "the client's call", () -> string(R.string.client_connection_request_sent).equals(ShadowToast.getTextOfLatestToast())
                && appOrder(id).callState == 1);
        assertTrue(StubServer.notes().stream().anyMatch(n -> n.startsWith("CTI: calling driver 101") && n.contains(clientPhone)));
        host.tap("cl_dialog_calls_dispatcher");
        online.waitFor(10000, "the dispatcher's call", () -> string(R.string.disp_connection_request_sent).equals(ShadowToast.getTextOfLatestToast()));
        // The full note must match exactly, including the driver's own number.
        assertTrue(StubServer.notes().stream().anyMatch(n -> n.equals("CTI: calling driver 101 (+79990000001) and the dispatcher")));

        // enabled_from_driver and a dispatcher's number: the phone dials them
        StubServer.command("configs allow_driver_client_call=enabled_from_driver allow_driver_call_to_dispatcher=+74822000000");
        // The dialog stays open and updates its rows when the configs change.
        online.waitFor(10000, "the numbers", () -> clientPhone.equals(online.text("tv_dialog_calls_client_title"))
                && "+74822000000".equals(online.text("tv_dialog_calls_dispatcher_title")));
        host.tap("cl_dialog_calls_client");
        host.settle(500);
        host.tap("cl_dialog_calls_dispatcher");
        host.settle(500);
        // n is counted after both taps, so the last two outside intents are the client's dial and
        // then the dispatcher's, in tap order.
        int n = host.outside().size();
        assertEquals("tel:" + clientPhone, host.outside().get(n - 2).getData().toString());
        assertEquals("tel:+74822000000", host.outside().get(n - 1).getData().toString());

        // disabled: no calls
        StubServer.command("configs allow_driver_client_call=disabled allow_driver_call_to_dispatcher=disabled");
        online.waitFor(10000, "the calls off", () -> string(R.string.unavailable).equals(online.text("tv_dialog_calls_client_title"))
                && string(R.string.unavailable).equals(online.text("tv_dialog_calls_dispatcher_title")));
        host.tap("cl_dialog_calls_client");
        host.settle(500);
        // An unchanged count shows that tapping a disabled row sent no intent.
        assertEquals(n, host.outside().size());
    }

    @Test
    public void theNavigatorChosenInTheSettingsGetsThePickupOrItsStorePage() {
        Host host = online.start();
        online.acceptedOrder();

        // the map application of the device (geo:), which is always there
        App.instance.getAppComponent().getPreferenceStore().setNaviVersion(0);
        host.tap("btn_fragment_order_work_navigator");
        host.settle(300);
        Intent geo = last(host);
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The expected text is built from the float pickup coordinates widened to double, so it
        // carries the float's rounding rather than reading 56.8594.
        assertEquals("geo:" + (double) 56.8594f + "," + (double) 35.9012f, geo.getData().toString());

        // Waze, not installed: its store page
        App.instance.getAppComponent().getPreferenceStore().setNaviVersion(5);
        host.tap("btn_fragment_order_work_navigator");
        host.settle(300);
        // Without the package installed, the tap opens the store page instead.
        assertEquals("market://details?id=com.waze", last(host).getData().toString());

        // Waze installed: the route to the pickup
        PackageInfo waze = new PackageInfo();
        waze.packageName = "com.waze";
        // After this, the shadow package manager reports the package as installed, so the same tap
        // now builds the route intent.
        shadowOf(App.instance.getPackageManager()).installPackage(waze);
        host.tap("btn_fragment_order_work_navigator");
        host.settle(300);
        // Here the floats are concatenated as floats, which print in their short form, unlike the
        // widened values in the geo: check.
        assertEquals("waze://?ll=" + 56.8594f + "," + 35.9012f + "&navigate=yes&z=10", last(host).getData().toString());
        // Opening the navigator doesn't start the ride.
        assertFalse(RibManager.isAttached("TaximeterRouter"));
    }

    private static Intent last(Host host) {
        // This throws if nothing has been sent outside the app.
        return host.outside().get(host.outside().size() - 1);
    }
}
