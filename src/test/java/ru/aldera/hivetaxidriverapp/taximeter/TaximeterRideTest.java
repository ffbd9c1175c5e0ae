package ru.aldera.hivetaxidriverapp.taximeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_AddressPoint;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_FreeRidePoint;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_FreeRideRoute;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrdersSubmit;
import ru.aldera.hivetaxidriverapp.ribs.RibManager;
import ru.aldera.hivetaxidriverapp.orderwork.OnShift;
import stubs.host.Host;
import stubs.host.HostRunner;
import stubs.server.StubServer;
import stubs.server.StubState;

/**
 * A ride in status 4 is counted on the taximeter screen and finished with its cost:
 * Order.reestimate on the finish screen, Order.complete, the track uploaded.
 */
@RunWith(HostRunner.class)
public class TaximeterRideTest {

    @Test
    public void aRideIsCountedAndFinishedWithItsCost() {
        OnShift shift = new OnShift();
        Host host = shift.start();
        try {
            shift.at(OnShift.PICKUP_LAT, OnShift.PICKUP_LON);
            // a ride from ул. Советская, 7 to пр-кт Тверской, 2 (450 m) with luggage (50), sent as the free-ride screen sends it
            WSOrdersSubmit.request(1, Collections.singletonList(2L), Arrays.asList(
                    point("ул. Советская, 7", OnShift.PICKUP_LAT, OnShift.PICKUP_LON), point("пр-кт Тверской, 2", 56.8556, 35.9038)));
            shift.waitFor(15000, "the taximeter counting", () -> RibManager.isOnTop("TaximeterRouter") && "200".equals(shift.text("tt_rub")));
            long id = rideOf(shift);
            shift.own(id);

            // the whole route of the two addresses, to a navigator that takes one (CityGuide, not installed: its store page)
            App.instance.getAppComponent().getPreferenceStore().setNaviVersion(6);
            assertTrue(host.tap("tt_button_navi"));
            assertTrue(host.tap(App.instance.getString(R.string.navi_all_route)));
            shift.waitFor(3000, "the navigator's store page", () -> !host.outside().isEmpty() && "market://details?id=cityguide.probki.net"
                    .equals(host.outside().get(host.outside().size() - 1).getDataString()));

            // the minimum 150 and the luggage 50; the meter counts the way south, a fix every 2 s (the app's clock
            // ticks whole seconds)
            for (int i = 1; i <= 12 && "0".equals(shift.text("tt_km_route")); i++) {
                host.gps(OnShift.PICKUP_LAT - i * 0.0002, OnShift.PICKUP_LON, 12);
                host.settle(2000);
            }
            shift.waitFor(3000, "the distance", () -> shift.text("tt_km_route") != null && !"0".equals(shift.text("tt_km_route")));
            assertEquals("200", shift.text("tt_rub"));

            // within the finish radius of the destination the ride finishes at once: the server's estimate of the same inputs
            host.tap("tt_button_finish");
            shift.waitFor(10000, "the finish screen", () -> RibManager.isOnTop("OrderFinishRouter")
                    && shift.text("total_value") != null && shift.text("total_value").startsWith("200"));
            assertTrue(host.text(), host.text().contains("Багаж"));

            int notes = StubServer.notes().size();
            host.tap("owf_action_button");
            shift.waitFor(10000, "the order complete", () -> shift.serverOrder(id, o -> o.status == 5)
                    && !RibManager.isAttached("TaximeterRouter") && !RibManager.isAttached("OrderFinishRouter"));
            assertTrue(shift.serverOrder(id, o -> new BigDecimal("200.00").equals(o.finalCost)));
            shift.waitFor(10000, "the track upload and the balance", () -> noteAfter(notes, "track of order " + id)
                    && shift.onServer(d -> d.balance.compareTo(App.instance.getAppComponent().getDriverData().balance) == 0));
        } finally {
            shift.end();
        }
    }

    /**
     * The finish screen: the client's bonuses (80) come off the cost to pay; the driver's cost
     * correction may only raise it (the config says enabled_to_more) and is priced by the server;
     * the bonuses the client pays with are confirmed, and their part is paid to the driver.
     */
    @Test
    public void costCorrectionAndBonusesOnTheFinishScreen() {
        OnShift shift = new OnShift();
        Host host = shift.start();
        try {
            shift.at(OnShift.PICKUP_LAT, OnShift.PICKUP_LON);
            WSOrdersSubmit.request(1, Collections.emptyList(), Arrays.asList(
                    point("ул. Советская, 7", OnShift.PICKUP_LAT, OnShift.PICKUP_LON), point("пр-кт Тверской, 2", 56.8556, 35.9038)));
            shift.waitFor(15000, "the taximeter", () -> RibManager.isOnTop("TaximeterRouter") && "150".equals(shift.text("tt_rub")));
            long id = rideOf(shift);
            shift.own(id);
            StubServer.command("change " + id + " bonuses 80");
            shift.waitFor(10000, "the bonuses on the taximeter", () -> "80".equals(shift.text("tt_bonus_value")));
            BigDecimal balance = App.instance.getAppComponent().getDriverData().balance;

            shift.at(OnShift.PICKUP_LAT - 0.0003, OnShift.PICKUP_LON);
            host.tap("tt_button_finish");
            shift.waitFor(10000, "the cost to pay", () -> RibManager.isOnTop("OrderFinishRouter") && "70 ₽".equals(shift.text("total_value")));

            host.tap("f_o_w_edit");
            shift.waitFor(5000, "the cost editor", () -> RibManager.isOnTop("OrderEditCostRouter") && host.find("foe_action_button") != null);
            host.type("foe_action_edit_text", "60");
            assertTrue(!host.find("foe_action_button").isEnabled());
            host.type("foe_action_edit_text", "230");
            assertTrue(host.find("foe_action_button").isEnabled());
            host.tap("foe_action_button");
            shift.waitFor(10000, "the corrected cost", () -> RibManager.isOnTop("OrderFinishRouter") && "230 ₽".equals(shift.text("total_value"))
                    && host.find("310 ₽") != null && host.find("160 ₽") != null);

            host.tap("owf_action_button");
            shift.waitFor(5000, "the bonuses to confirm", () -> RibManager.isOnTop("ConfirmBonusesRouter") && "80".equals(shift.text("et_bonuses_cost")));
            host.type("et_bonuses_cost", "50");
            host.tap("cb_button_accept");
            shift.waitFor(10000, "the order complete", () -> shift.serverOrder(id, o -> o.status == 5 && new BigDecimal("310.00").equals(o.finalCost))
                    && balance.add(new BigDecimal("50")).compareTo(App.instance.getAppComponent().getDriverData().balance) == 0);
        } finally {
            shift.end();
        }
    }

    /**
     * With the taximeter mode 1 in the settings, the ride opens on the map taximeter: it counts the
     * cost from the fixes, its menu opens the route editor, and its finish, far from the destination,
     * adds the driver's address and leads to the finish screen and Order.complete.
     */
    @Test
    public void theMapTaximeterCountsAndFinishesARide() {
        OnShift shift = new OnShift();
        Host host = shift.start();
        AppPreferences preferences = App.instance.getAppComponent().getPreferenceStore();
        preferences.setTaximeterMode(1);
        try {
            shift.at(OnShift.PICKUP_LAT, OnShift.PICKUP_LON);
            WSOrdersSubmit.request(1, Collections.emptyList(), Arrays.asList(
                    point("ул. Советская, 7", OnShift.PICKUP_LAT, OnShift.PICKUP_LON), point("пр-кт Калинина, 15", 56.8552, 35.9432)));
            shift.waitFor(15000, "the map taximeter counting", () -> RibManager.isOnTop("TaximeterHiveRouter")
                    && String.valueOf(shift.text("tv_fragment_taximetr_hive_status_subtitle")).startsWith("150"));
            long id = rideOf(shift);
            shift.own(id);
            for (int i = 1; i <= 12 && "0".equals(shift.text("owm_ride_dist")); i++) {
                host.gps(OnShift.PICKUP_LAT - i * 0.0002, OnShift.PICKUP_LON, 12);
                host.settle(2000);
            }
            shift.waitFor(3000, "the distance", () -> shift.text("owm_ride_dist") != null && !"0".equals(shift.text("owm_ride_dist")));

            host.tap("owm_button_menu");
            shift.waitFor(3000, "the menu", () -> host.find("owm_menu").isShown());
            host.tap("owm_menu_edit_route");
            shift.waitFor(5000, "the route editor", () -> RibManager.isOnTop("EditAddressListRouter"));
            host.back();
            shift.waitFor(5000, "the map taximeter again", () -> RibManager.isOnTop("TaximeterHiveRouter"));

            host.tap("owm_button_menu");
            host.settle(300);
            host.tap("owm_menu_action");
            shift.waitFor(10000, "the address at the driver", () -> RibManager.isOnTop("ValidateAddressRouter"));
            host.tap("button_add_address");
            shift.waitFor(10000, "the finish screen", () -> shift.serverOrder(id, o -> o.route.size() == 3)
                    && RibManager.isAttached("OrderFinishRouter") && "150 ₽".equals(shift.text("total_value")));
            host.tap("owf_action_button");
            shift.waitFor(10000, "the order complete", () -> shift.serverOrder(id, o -> o.status == 5 && new BigDecimal("150.00").equals(o.finalCost))
                    && !RibManager.isAttached("TaximeterHiveRouter") && !RibManager.isAttached("OrderFinishRouter"));
        } finally {
            preferences.setTaximeterMode(0);
            shift.end();
        }
    }

    private static WS_FreeRideRoute point(String name, double lat, double lon) {
        return new WS_FreeRideRoute(new WS_FreeRidePoint(name, new WS_AddressPoint.GjPoint(lon, lat)));
    }

    private static long rideOf(OnShift shift) {
        synchronized (shift.state) {
            for (StubState.Order o : shift.state.orders.values()) {
                if (o.driverId != null && o.driverId == shift.driver.id && o.status == 4) return o.id;
            }
        }
        throw new AssertionError("no ride of the driver on the server");
    }

    private static boolean noteAfter(int from, String text) {
        List<String> notes = StubServer.notes();
        for (int i = from; i < notes.size(); i++) if (notes.get(i).startsWith(text)) return true;
        return false;
    }
}
