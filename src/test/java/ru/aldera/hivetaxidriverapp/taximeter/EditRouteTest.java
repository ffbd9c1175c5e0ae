package ru.aldera.hivetaxidriverapp.taximeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewParent;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.AddressGeocoder;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Address;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_AddressPoint;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_FreeRidePoint;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_FreeRideRoute;
import ru.aldera.hivetaxidriverapp.data.network.socket.requests.WSOrdersSubmit;
import ru.aldera.hivetaxidriverapp.orderwork.OnShift;
import ru.aldera.hivetaxidriverapp.ribs.RibManager;
import stubs.host.Host;
import stubs.host.HostRunner;
import stubs.server.StubServer;
import stubs.server.StubState;

/**
 * The route of a ride edited from the taximeter's menu (search, the map's centre,
 * remove, Order.editRoute), the destination corrected when the ride is finished away from it, the
 * dispatcher's refusal, and reverse geocoding over REST.
 */
@RunWith(HostRunner.class)
public class EditRouteTest {

    /** б-р Радищева, 31 */
    private static final double RADISHCHEVA_LAT = 56.8598, RADISHCHEVA_LON = 35.9205;

    @Test
    public void theRouteIsEditedFromTheTaximeterMenu() {
        OnShift shift = new OnShift();
        Host host = shift.start();
        try {
            long id = ride(shift, host);
            host.tap("tt_menu");
            shift.waitFor(5000, "the taximeter's menu", () -> RibManager.isOnTop("TaximeterMenuRouter"));
            host.tap("ic_add_address");
            shift.waitFor(5000, "the route", () -> RibManager.isOnTop("EditAddressListRouter")
                    && host.find("пр-кт Калинина, 15 (ТЦ Рубин)") != null);

            // a new point: searched by street, then the map's pin moved by a finger to the nearest address there
            host.tap(host.current().getString(R.string.aa_add_adress_route));
            shift.waitFor(5000, "the map", () -> RibManager.isOnTop("EditAddressMapRouter") && host.find("map_google_fragment") != null);
            host.type("mea_search_address", "Радищева");
            shift.waitFor(5000, "the search result", () -> host.find("б-р Радищева, 31") != null);
            host.tap("б-р Радищева, 31");
            shift.waitFor(5000, "the map at the address", () -> "б-р Радищева, 31".equals(shift.text("mea_search_address")));
            host.drag("map_google_fragment", 300, 0);
            shift.waitFor(5000, "the nearest address at the pin", () -> !"б-р Радищева, 31".equals(shift.text("mea_search_address")));
            String nearest = shift.text("mea_search_address");
            host.tap("aa_button_ready_address");
            shift.waitFor(5000, "the new point in the route", () -> RibManager.isOnTop("EditAddressListRouter") && host.find(nearest) != null);

            // the new point dragged by its handle above the old destination
            View handle = host.find("view_item_edit_address_editable_drag");
            host.drag("view_item_edit_address_editable_drag", 0, -row(handle).getHeight() * 1.2f);
            shift.waitFor(5000, "the points reordered", () -> routeShown(host).equals(Arrays.asList("ул. Советская, 7", nearest, "пр-кт Калинина, 15 (ТЦ Рубин)")));

            // the old destination removed, the route saved
            View remove = row(host.find("пр-кт Калинина, 15 (ТЦ Рубин)")).findViewById(R.id.view_item_edit_address_editable_remove);
            remove.performClick();
            shift.waitFor(5000, "the point removed", () -> host.find("пр-кт Калинина, 15 (ТЦ Рубин)") == null);
            host.tap("aa_button_ready_address");
            shift.waitFor(10000, "the route on the server", () -> dispatcherSees(id).startsWith(id + " status 4 ул. Советская, 7 -> " + nearest + ",")
                    && RibManager.isAttached("DialogChangeAddressSuccess"));
        } finally {
            shift.end();
        }
    }

    /**
     * Finished 2.6 km from the destination, the ride asks to add the driver's address: the
     * dispatcher's refusal is shown; allowed, the address is added and the ride finishes.
     */
    @Test
    public void theDestinationIsCorrectedAtTheFinishUnlessTheDispatcherRefuses() {
        OnShift shift = new OnShift();
        Host host = shift.start();
        try {
            long id = ride(shift, host);
            shift.at(OnShift.PICKUP_LAT, OnShift.PICKUP_LON);
            host.tap("tt_button_finish");
            shift.waitFor(10000, "the address at the driver", () -> RibManager.isOnTop("ValidateAddressRouter")
                    && "ул. Советская, 7".equals(shift.text("button_validate_order0")));

            StubServer.command("routerefuse on Маршрут изменяет только диспетчер");
            host.tap("button_add_address");
            shift.waitFor(10000, "the refusal", () -> RibManager.isAttached("DialogServerError")
                    && host.find("Маршрут изменяет только диспетчер") != null && !RibManager.isAttached("ValidateAddressRouter"));
            assertTrue(shift.serverOrder(id, o -> o.route.size() == 2));
            host.tap(host.current().getString(R.string.ok));

            host.settle(500);
            StubServer.command("routerefuse off");
            host.tap("tt_button_finish");
            shift.waitFor(10000, "the address at the driver", () -> RibManager.isOnTop("ValidateAddressRouter")
                    && "ул. Советская, 7".equals(shift.text("button_validate_order0")));
            host.tap("button_add_address");
            shift.waitFor(10000, "the finish screen", () -> shift.serverOrder(id, o -> o.route.size() == 3)
                    && RibManager.isAttached("OrderFinishRouter") && shift.text("total_value") != null);
        } finally {
            StubServer.command("routerefuse off");
            shift.end();
        }
    }

    /**
     * The providers in turn: OpenStreetMap's nearest address of the city (a station by its name),
     * Yandex's when OpenStreetMap is down, else (outside the city) the default name at the point.
     */
    @Test
    public void reverseGeocodingAsksTheProvidersInTurn() {
        Host host = new Host();
        assertEquals("ул. Советская, 7", resolve(host, 56.8594, 35.9012));
        assertEquals("Ж/д вокзал", resolve(host, 56.8375, 35.8935));
        // 200 m north of б-р Радищева, 31
        assertEquals("б-р Радищева, 31", resolve(host, RADISHCHEVA_LAT + 0.0018, RADISHCHEVA_LON));
        // 1.4 km from the nearest address, beyond the dispatch server's 1 km
        assertEquals("ул. Горького, 71", resolve(host, 56.875, 35.9408));
        StubServer.command("down nominatim.openstreetmap.org");
        try {
            assertEquals("ул. Горького, 71", resolve(host, 56.875, 35.9408));
        } finally {
            StubServer.command("up nominatim.openstreetmap.org");
        }
        assertEquals(App.instance.getString(R.string.WS_o_a_adress_point_default), resolve(host, 56.95, 35.70));
    }

    private static String resolve(Host host, double lat, double lon) {
        List<WS_Address> found = new ArrayList<>();
        AddressGeocoder.create(found::add).resolve(new LatLng(lat, lon));
        assertTrue("an answer for " + lat + "," + lon, host.waitFor(10000, () -> !found.isEmpty()));
        WS_Address address = found.get(0);
        assertEquals(lat, address.point.point.coordinates[1], 1e-5);
        return address.getAlias();
    }

    /** The dispatcher's line of the order: "id status N pickup -> ... -> destination, tariff, cost". */
    private static String dispatcherSees(long id) {
        for (String line : StubServer.command("orders").split("\n")) {
            if (line.startsWith(id + " ")) return line;
        }
        return "";
    }

    /** A ride from ул. Советская, 7 to пр-кт Калинина, 15 on the taximeter; its id. */
    private static long ride(OnShift shift, Host host) {
        shift.at(OnShift.PICKUP_LAT, OnShift.PICKUP_LON);
        WSOrdersSubmit.request(1, Collections.emptyList(), Arrays.asList(
                point("ул. Советская, 7", OnShift.PICKUP_LAT, OnShift.PICKUP_LON), point("пр-кт Калинина, 15", 56.8552, 35.9432)));
        shift.waitFor(15000, "the taximeter", () -> RibManager.isOnTop("TaximeterRouter") && shift.text("tt_rub") != null);
        synchronized (shift.state) {
            for (StubState.Order o : shift.state.orders.values()) {
                if (o.driverId != null && o.driverId == shift.driver.id && o.status == 4) {
                    shift.own(o.id);
                    return o.id;
                }
            }
        }
        throw new AssertionError("no ride of the driver on the server");
    }

    private static WS_FreeRideRoute point(String name, double lat, double lon) {
        return new WS_FreeRideRoute(new WS_FreeRidePoint(name, new WS_AddressPoint.GjPoint(lon, lat)));
    }

    /** The names of the route's points in the order the list shows them. */
    private static List<String> routeShown(Host host) {
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) host.find("aa_list");
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        rows.sort(java.util.Comparator.comparingDouble(v -> v.getY()));
        List<String> names = new ArrayList<>();
        for (View r : rows) {
            View name = r.findViewById(R.id.tv_item_edit_address_editable_name);
            if (name instanceof android.widget.TextView) names.add(((android.widget.TextView) name).getText().toString());
        }
        return names;
    }

    /** The list row holding the view. */
    private static View row(View view) {
        View row = view;
        for (ViewParent p = view.getParent(); p instanceof View && !(p instanceof androidx.recyclerview.widget.RecyclerView); p = p.getParent()) {
            row = (View) p;
        }
        return row;
    }
}
