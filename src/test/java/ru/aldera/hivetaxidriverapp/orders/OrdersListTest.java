/*
 * Robolectric tests that go from the home screen into the order lists and use the stub server as
 * the dispatcher. ordersScreen opens the lists, StubServer commands create, change and cancel
 * orders, and each test polls the visible rows, the attached routers and the server's order record
 * until they agree. pickups and costOfRow read the list by walking the view tree. reset calls
 * online.end() after every test.
 */
package ru.aldera.hivetaxidriverapp.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.RibManager;
import ru.aldera.hivetaxidriverapp.ribs.window.ActivityAlarmAlertStatus;
import stubs.host.Host;
import stubs.host.HostRunner;
import stubs.server.StubServer;

/** Home → the order lists; an order's sheet takes it; the dispatcher's changes reach the lists. */
@RunWith(HostRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrdersListTest {

    /**
     * Pickup addresses the tests look for in the rows; each wait pairs one of them with the
     * dispatcher command that made its order.
     */
    private static final String RADISHCHEVA = "г. Тверь, б-р Радищева, 31";
    private static final String SOVETSKAYA_25 = "г. Тверь, ул. Советская, 25";
    private static final String VOLOKOLAMSKOE = "г. Тверь, ш. Волоколамское, 3";

    /**
     * JUnit builds a new test instance for each test method, so every test gets its own session
     * object.
     */
    private final Online online = new Online();

    @After
    public void reset() {
        // As an @After method this runs even when the test failed.
        online.end();
    }

    private static String string(int id) {
        // Expected texts come from the app's resources, so the assertions follow the resource
        // values rather than hard-coded wording.
        return App.instance.getString(id);
    }

    private Host ordersScreen() {
        Host host = online.start();
        host.tap("cv_fragment_home_button_orders");
        // Both conditions must hold, so the returned host already contains the pager that pickups
        // starts its walk from.
        online.waitFor(10000, "the orders screen", () -> RibManager.isAttached("OrdersRouter") && host.find("orders_tabs_viewpager") != null);
        return host;
    }

    /** The pickup addresses of the rows in the current orders tab, top first. */
    private static List<String> pickups(Host host) {
        List<String> rows = new ArrayList<>();
        // If the pager isn't found, collect gets null and the list stays empty, so a polling
        // condition just keeps waiting.
        collect(host.find("orders_tabs_viewpager"), rows);
        return rows;
    }

    private static void collect(View view, List<String> rows) {
        // A view that isn't VISIBLE is skipped together with its whole subtree; rows are gathered
        // depth first in child order.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        // The cast assumes this id is always on a TextView; String.valueOf turns the CharSequence
        // into a String that can be compared.
        if (view.getId() == R.id.order_row_start_addr) rows.add(String.valueOf(((TextView) view).getText()));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), rows);
        }
    }

    /** The client cost shown in the row of the order with this pickup. */
    private static String costOfRow(Host host, String pickup) {
        // find is given the address text here, and the loop then climbs the parents up to the
        // enclosing current_orders_row.
        View start = host.find(pickup);
        View row = start;
        while (row != null && row.getId() != R.id.current_orders_row) row = (View) row.getParent();
        // If the address isn't shown or no ancestor has the row id, the result is null, and the
        // caller's "=777".equals(...) is simply false until the row appears.
        return row == null ? null : String.valueOf(((TextView) row.findViewById(R.id.order_row_client_cost)).getText());
    }

    @Test
    public void aFreeOrderOfTheListIsTakenFromItsSheet() {
        Host host = ordersScreen();
        // Played sounds are cleared before the order exists, so the beep check below can only be
        // satisfied by the sound this new order causes.
        online.sounds().clearPlayed();
        long id = online.order("order-list 7 8 auto");
        online.waitFor(10000, "the new order in the list", () -> pickups(host).contains(RADISHCHEVA));
        online.waitFor(5000, "the new order's sound", () -> online.sounds().wasResourcePlayed(R.raw.beep));

        host.tap(RADISHCHEVA);
        online.waitFor(10000, "the order's sheet", () -> RibManager.isAttached("OrderInfoSheetRouter")
                && host.find("btn_dialog_order_info_accept") != null);
        assertEquals(string(R.string.dialog_order_info_accept), online.text("btn_dialog_order_info_accept"));
        assertEquals("ЭК", online.text("tv_dialog_order_info_tariff"));
        // The actual cost text is the failure message; the cost must begin with the
        // approximate-cost symbol followed by one space.
        assertTrue(online.text("tv_dialog_order_info_order_cost"), online.text("tv_dialog_order_info_order_cost")
                .startsWith(string(R.string.order_cost_type_symbol_approximate) + " "));
        assertTrue(host.text(), host.text().contains("ул. Вокзальная, 1"));

        host.tap("btn_dialog_order_info_accept");
        // Long.valueOf(...).equals(o.driverId) gives false instead of throwing while driverId is
        // still null.
        online.waitFor(10000, "the order taken and its work screen", () -> online.serverOrder(id,
                o -> o.status == 2 && Long.valueOf(online.driver.id).equals(o.driverId))
                && RibManager.isAttached("OrderWorkRouter") && !RibManager.isAttached("OrderInfoSheetRouter"));
    }

    @Test
    public void theListIsSortedByDistanceOrByTimeAsTheDriverChooses() {
        Host host = ordersScreen();
        online.order("order-list 2 - auto");
        // The two orders are created a moment apart, because the time sort checked below needs
        // VOLOKOLAMSKOE to be the newer one.
        host.settle(100);
        online.order("order-list 17 - auto");
        online.waitFor(10000, "both orders in the list", () -> pickups(host).contains(SOVETSKAYA_25) && pickups(host).contains(VOLOKOLAMSKOE));
        List<String> rows = pickups(host);
        assertTrue("the nearer first: " + rows, rows.indexOf(SOVETSKAYA_25) < rows.indexOf(VOLOKOLAMSKOE));

        host.tap("sort_button");
        // The toast names the sort mode the tap switched to.
        assertEquals(string(R.string.orders_list_sort_by_time), ShadowToast.getTextOfLatestToast());
        online.waitFor(10000, "the newer first", () -> {
            List<String> now = pickups(host);
            // The presence check comes first because a missing row's indexOf of -1 would otherwise
            // pass the less-than test.
            return now.indexOf(VOLOKOLAMSKOE) >= 0 && now.indexOf(VOLOKOLAMSKOE) < now.indexOf(SOVETSKAYA_25);
        });
    }

    @Test
    public void theDispatchersChangesAndCancelsReachTheListAndTheDriversOrder() {
        Host host = ordersScreen();
        long free = online.order("order-list 7 8 auto");
        online.waitFor(10000, "the new order in the list", () -> pickups(host).contains(RADISHCHEVA));
        StubServer.command("change " + free + " cost 777");
        // Matches the whole cost text "=777", not the approximate-symbol form that the first test
        // checks on the sheet.
        online.waitFor(10000, "the fixed cost in the row", () -> "=777".equals(costOfRow(host, RADISHCHEVA)));
        StubServer.command("cancel " + free);
        online.waitFor(10000, "the order gone from the list", () -> !pickups(host).contains(RADISHCHEVA));

        // an order of the driver's that the dispatcher cancels: the alarm screen says so
        long mine = online.order("order 5 6 auto 101");
        // The button must also be enabled before the tap, not merely present.
        online.waitFor(10000, "the offer", () -> RibManager.isAttached("TagOffer")
                && host.find("btn_dialog_auto_offer_accept") != null && host.find("btn_dialog_auto_offer_accept").isEnabled());
        host.tap("btn_dialog_auto_offer_accept");
        online.waitFor(10000, "the order taken", () -> online.serverOrder(mine, o -> o.status == 2) && RibManager.isAttached("OrderWorkRouter"));
        StubServer.command("cancel " + mine);
        online.waitFor(10000, "the alarm screen", () -> host.current() instanceof ActivityAlarmAlertStatus);
        assertEquals(string(R.string.order_was_canceled), online.text("alarm_text"));
    }
}
