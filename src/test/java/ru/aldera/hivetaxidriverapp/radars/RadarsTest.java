package ru.aldera.hivetaxidriverapp.radars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.LoggedIn;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.address.OrderManager;
import ru.aldera.hivetaxidriverapp.g.radius.RadarSettingsStore;
import ru.aldera.hivetaxidriverapp.ribs.RibManager;
import stubs.host.Host;
import stubs.host.HostRunner;
import stubs.server.StubServer;
import stubs.server.StubState;

/**
 * Radars, the templates of the auto-offer filter (orders → radar settings → editor). With the radar on,
 * Order.view.apply for the current orders carries the selected template's radius and minimum cost.
 */
@RunWith(HostRunner.class)
public class RadarsTest {

    /** Советская 7: the driver stands here; the orders' pickups are addresses of the stand-in's data. */
    private static final double LAT = 56.8594, LON = 35.9012;

    private final StubState state = StubServer.state();
    private final StubState.Driver driver = state.driverByCallsign("101");
    /** The free orders made for the test: near and paying, near and cheap, far and paying. */
    private final List<String> orders = new ArrayList<>();
    private BigDecimal balance;
    private double lat, lon;

    @Before
    public void remember() {
        synchronized (state) {
            balance = driver.balance;
            lat = driver.lat;
            lon = driver.lon;
            // a plan already bought, so that the shift begins without the plans screen
            StubState.Activation activation = new StubState.Activation();
            activation.id = "act-radars-test";
            activation.plan = state.plans.get("plan-shift-12h");
            driver.activation = activation;
        }
    }

    @After
    public void reset() {
        for (String id : orders) StubServer.command("cancel " + id);
        synchronized (state) {
            if (driver.shiftCarId != null) state.endShift(driver, true);
            driver.activation = null;
            driver.balance = balance;
            driver.lat = lat;
            driver.lon = lon;
        }
    }

    private static void waitFor(Host host, long millis, java.util.function.BooleanSupplier condition) {
        if (!host.waitFor(millis, condition)) fail("the screen:\n" + host.screen());
    }

    /** A free order of the dispatcher from the address to nowhere, at this cost. */
    private void order(int address, int cost) {
        String answer = StubServer.command("order-list " + address + " - " + cost);
        assertTrue(answer, answer.startsWith("order "));
        orders.add(answer.split(" ")[1]);
    }

    /** Driver 101 on shift at Советская 7 with three free orders about, the orders list open. */
    private Host ordersOnShift() {
        Host host = LoggedIn.driver101();
        assertTrue(host.tap("fl_fragment_home_shift_switch"));
        waitFor(host, 15000, () -> driver.shiftCarId != null && host.find("tv_fragment_home_shift_on") != null);
        // a fix every second, as the device's GPS gives them, until the server has the place
        for (int i = 0; i < 20 && !host.waitFor(1000, () -> Math.abs(driver.lat - LAT) < 1e-6); i++) host.gps(LAT, LON, 0);
        waitFor(host, 1000, () -> Math.abs(driver.lat - LAT) < 1e-6);
        order(2, 500);
        order(3, 100);
        order(18, 500);
        assertTrue(host.tap("cv_fragment_home_button_orders"));
        waitFor(host, 10000, () -> shown(host, true, true, true));
        return host;
    }

    /**
     * Whether the current orders list holds exactly these of the test's orders (near, near and cheap, far), and its
     * tab counts what it holds.
     */
    private boolean shown(Host host, boolean near, boolean cheap, boolean far) {
        OrderManager list = App.instance.getAppComponent().getDriverData().lock;
        boolean[] expected = {near, cheap, far};
        for (int i = 0; i < 3; i++) {
            if ((list.findOrderInList(Long.parseLong(orders.get(i)), 0) != null) != expected[i]) return false;
        }
        View tab = host.find("order_tabs_name1");
        return tab instanceof TextView && String.valueOf(list.countOrders(0)).equals(((TextView) tab).getText().toString());
    }

    @Test
    public void aNewRadarSelectedAndSwitchedOnFiltersTheCurrentOrders() {
        Host host = ordersOnShift();
        assertTrue(host.tap("radar_settings"));
        waitFor(host, 5000, () -> RibManager.isAttached("RadarsRouter") && host.find("Template №3") != null);

        // a new template: 3 km around, at least 200 ₽
        assertTrue(host.tap("radar_info_add_icon"));
        waitFor(host, 5000, () -> host.find("edit_button") != null);
        host.type("editor_edit_name", "Близко");
        assertTrue(host.tap("editor_show_km_edit"));
        assertTrue(host.type("editor_km_edit_text", "3"));
        host.settle(300);
        assertTrue(host.tap("editor_show_cost_edit"));
        assertTrue(host.type("editor_cost_edit_text", "200"));
        host.settle(300);
        assertEquals("3", ((TextView) host.find("editor_km_text")).getText().toString());
        assertEquals("200 ₽", ((TextView) host.find("editor_cost_rouble")).getText().toString());
        assertTrue(host.tap("edit_button"));
        waitFor(host, 5000, () -> !RibManager.isAttached("RadarEditorRouter") && host.find("Близко") != null);

        // the last row is the new one: it is selected and kept in the preferences
        assertTrue(host.tap("radar_radio_button"));
        waitFor(host, 5000, () -> App.instance.getAppComponent().getDriverData().apiClient.getSettings().templates.get(3).selected);
        RadarSettingsStore.RadarModelSettings settings = App.instance.getAppComponent().getDriverData().apiClient.getSettings();
        assertEquals(4, settings.templates.size());
        assertEquals("Близко", settings.templates.get(3).title);
        assertEquals(3000f, settings.getRangeMeters(), 0f);
        assertEquals(200, settings.getMinOrderCost());
        host.back();
        waitFor(host, 5000, () -> !RibManager.isAttached("RadarsRouter"));

        // the radar on: only the near order that pays enough stays in the current list
        assertTrue(host.tap("radar_switcher"));
        waitFor(host, 10000, () -> shown(host, true, false, false));
        assertTrue(App.instance.getAppComponent().getDriverData().apiClient.getSettings().autoSelect);

        // off again: every order is back
        assertTrue(host.tap("radar_switcher"));
        waitFor(host, 10000, () -> shown(host, true, true, true));
    }

    @Test
    public void aTemplateWithoutARadiusFiltersByTheCostAlone() {
        Host host = ordersOnShift();
        assertTrue(host.tap("radar_settings"));
        waitFor(host, 5000, () -> host.find("Template №2") != null);
        // Template №2 has a minimum cost of 250 and no radius
        View row = host.find("Template №2");
        while (row.findViewById(R.id.radar_radio_button) == null) row = (View) row.getParent();
        row.findViewById(R.id.radar_radio_button).performClick();
        waitFor(host, 5000, () -> App.instance.getAppComponent().getDriverData().apiClient.getSettings().templates.get(1).selected);
        host.back();
        waitFor(host, 5000, () -> !RibManager.isAttached("RadarsRouter"));

        assertTrue(host.tap("radar_switcher"));
        waitFor(host, 10000, () -> shown(host, true, false, true));
        assertNotNull(host.find("radar_cost_statys_info"));
    }
}
