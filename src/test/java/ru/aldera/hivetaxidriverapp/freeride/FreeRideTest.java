/*
 * Drives a driver's own order through the app against the stub server, from Home's taximeter
 * button to the started ride. The shared OnShift fixture starts a host already on shift. Each test
 * taps through the tariff, options and route screens, waiting on the router stack and on rendered
 * views between steps, and then reads the resulting order from the stub server's state. freeRide
 * finds that order while holding the state's lock, and addressId pulls a route point's id out of
 * its JSON text. reset ends the shift after every test, so the next test starts without a shift or
 * ride left over.
 */
package ru.aldera.hivetaxidriverapp.freeride;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import ru.aldera.hivetaxidriverapp.orderwork.OnShift;
import ru.aldera.hivetaxidriverapp.ribs.RibManager;
import stubs.host.Host;
import stubs.host.HostRunner;
import stubs.server.StubState;

/** The driver starts an order of their own from Home's taximeter button. */
@RunWith(HostRunner.class)
public class FreeRideTest {

    /**
     * JUnit 4 builds a new test instance for each test method, so each test gets its own OnShift
     * fixture.
     */
    private final OnShift online = new OnShift();

    @After
    public void reset() {
        // An @After method runs even when the test fails, so a failed test still ends its shift.
        online.end();
    }

    /** The driver's own order on the server (status 4), or null. */
    private StubState.Order freeRide() {
        // The stub server changes orders from its own side, so the scan holds the state's lock to
        // see a consistent set.
        synchronized (online.state) {
            for (StubState.Order o : online.state.orders.values()) {
                // A match must be not cancelled, have status 4 and belong to this driver.
                // Comparing through Long.equals means an order whose driverId is null simply does
                // not match.
                if (!o.cancelled && o.status == 4 && Long.valueOf(online.driver.id).equals(o.driverId)) return o;
            }
            return null;
        }
    }

    /** The id of a route point of the server (its JSON, read on this side). */
    private static long addressId(Object point) {
        // String.valueOf turns whatever the route holds into text, so the point is parsed as JSON
        // on the test side. The point must be a JSON object with a numeric "id", or parsing
        // throws.
        return JsonParser.parseString(String.valueOf(point)).getAsJsonObject().get("id").getAsLong();
    }

    private void openTariffs(Host host) {
        host.tap("cv_fragment_home_button_taximetr");
        // The router can be on top before its view is drawn, so the wait also requires a tariff
        // label to be findable before anything is tapped.
        online.waitFor(10000, "the tariffs", () -> RibManager.isOnTop("FreeRideTariffsRouter") && host.find("Комфорт") != null);
    }

    @Test
    public void tariffOptionsAndRouteStartTheRideInTheTaximeterAndTheButtonGoesBackToIt() {
        Host host = online.start();
        openTariffs(host);
        host.tap("Комфорт");
        host.tap("ib_free_ride_tariff_next");
        // The options screen is ready only when its router is on top and an option label is
        // present to tap.
        online.waitFor(5000, "the options", () -> RibManager.isOnTop("FreeRideOptionsRouter") && host.find("Багаж") != null);
        host.tap("Багаж");
        host.tap("ib_free_ride_options_next");

        // the route starts where the driver is (Address.findNearest); the destination is searched for
        online.waitFor(10000, "the route with the pickup", () -> RibManager.isOnTop("EditAddressListRouter")
                && "пр-кт Тверской, 14".equals(online.text("tv_edit_address_first_address_name")));
        host.tap("Add an address to the route");
        online.waitFor(5000, "the address search", () -> RibManager.isOnTop("EditAddressMapRouter") && host.find("mea_search_address") != null);
        // the map first flies to the route's addresses (an animation)
        host.settle(2000);
        host.type("mea_search_address", "Советская");
        online.waitFor(10000, "the addresses found", () -> host.find("ул. Советская, 25") != null);
        host.tap("ул. Советская, 25");
        online.waitFor(10000, "the address chosen", () -> "ул. Советская, 25".equals(online.text("mea_search_address")));
        // the map moves its pin there and names the address under it (Address.findNearest)
        host.settle(3000);
        host.tap("aa_button_ready_address");
        online.waitFor(10000, "the route", () -> RibManager.isOnTop("EditAddressListRouter")
                && "ул. Советская, 25".equals(online.text("tv_item_edit_address_editable_name")));

        host.tap("aa_button_ready_address");
        // The ride counts as started only when the order exists on the server, the taximeter is on
        // top and both the free-ride and route routers are detached.
        online.waitFor(10000, "the ride", () -> freeRide() != null && RibManager.isOnTop("TaximeterRouter")
                && !RibManager.isAttached("FreeRideRouter") && !RibManager.isAttached("EditAddressListRouter"));
        StubState.Order ride = freeRide();
        online.own(ride.id);
        // The assertions read the order's fields under the lock that the server's changes also
        // take.
        synchronized (online.state) {
            // The tariff and option ids are the ones the server's data gives the labels tapped
            // above.
            assertEquals(2, ride.tariffId);
            assertEquals(List.of(2L), ride.options);
            assertEquals(2, ride.route.size());
            // addresses 4 (пр-кт Тверской, 14) and 2 (ул. Советская, 25) of the server's data
            assertEquals(4, addressId(((List<?>) ride.route).get(0)));
            assertEquals(2, addressId(((List<?>) ride.route).get(1)));
        }

        // with the ride started, Home's button hands over to it instead of starting another
        RibManager.popTo("HomeRouter");
        online.waitFor(5000, "Home", () -> RibManager.isOnTop("HomeRouter") && host.find("cv_fragment_home_button_taximetr") != null);
        host.tap("cv_fragment_home_button_taximetr");
        online.waitFor(10000, "the ride's taximeter", () -> RibManager.isOnTop("TaximeterRouter") && !RibManager.isAttached("FreeRideRouter"));
        // Comparing with the order found earlier shows that the button led back to the same ride
        // and created no second one.
        assertEquals(ride, freeRide());
    }

    @Test
    public void backStepsFromTheRouteToTheOptionsAndTheTariffsThenHome() {
        Host host = online.start();
        openTariffs(host);
        host.tap("Эконом");
        host.tap("ib_free_ride_tariff_next");
        online.waitFor(5000, "the options", () -> RibManager.isOnTop("FreeRideOptionsRouter"));
        host.tap("ib_free_ride_options_next");
        online.waitFor(5000, "the route", () -> RibManager.isOnTop("EditAddressListRouter"));

        host.back();
        online.waitFor(5000, "the options again", () -> RibManager.isOnTop("FreeRideOptionsRouter"));
        host.back();
        online.waitFor(5000, "the tariffs again", () -> RibManager.isOnTop("FreeRideTariffsRouter"));
        host.back();
        online.waitFor(5000, "Home", () -> !RibManager.isAttached("FreeRideRouter") && host.find("cv_fragment_home_button_taximetr") != null);
        // Backing out of every step leaves no own order on the server.
        assertEquals(null, freeRide());
    }
}
