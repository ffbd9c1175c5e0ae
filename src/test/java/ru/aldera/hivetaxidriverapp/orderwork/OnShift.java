package ru.aldera.hivetaxidriverapp.orderwork;

import static org.junit.Assert.fail;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.LoggedIn;
import ru.aldera.hivetaxidriverapp.ribs.RibManager;
import stubs.host.Host;
import stubs.server.StubServer;
import stubs.server.StubState;

/**
 * Driver 101 logged in and on shift at ул. Тверской, 14 (a plan bought before, OpenStreetMap chosen
 * in the settings), the orders the dispatcher makes for a test, and the server's configs it
 * changes; end() puts the server back.
 */
public final class OnShift {

    /** ул. Тверской, 14 (address 4), about 900 m from ул. Советская, 7 (address 1) */
    public static final double FAR_LAT = 56.8523, FAR_LON = 35.9094;
    /** ул. Советская, 7 (address 1) */
    public static final double PICKUP_LAT = 56.8594, PICKUP_LON = 35.9012;

    public final StubState state = StubServer.state();
    public final StubState.Driver driver = state.driverByCallsign("101");
    private final List<Long> orders = new ArrayList<>();
    private final Map<String, Object> configs = new LinkedHashMap<>();
    private Host host;

    public Host start() {
        return start(FAR_LAT, FAR_LON);
    }

    /** On shift, the server having the position lat, lon. */
    public Host start(double lat, double lon) {
        synchronized (state) {
            configs.putAll(state.configs);
            StubState.Activation activation = new StubState.Activation();
            activation.id = "act-orderwork-test";
            activation.plan = state.plans.get("plan-shift-12h");
            activation.endMillis = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(12);
            driver.activation = activation;
        }
        host = LoggedIn.driver101();
        // the theme stays as it is: the day/night switch by the clock recreates the screen, whatever a test is doing on it
        App.instance.getAppComponent().getPreferenceStore().setAutoScreen(false);
        host.tap("fl_fragment_home_shift_switch");
        waitFor(15000, "the shift", () -> onServer(d -> d.shiftCarId != null) && host.find("tv_fragment_home_shift_on") != null);
        at(lat, lon);
        // the news the app shows after the login, read
        if (RibManager.isAttached("NewsRouter")) host.tap("new_news_next");
        host.settle(300);
        return host;
    }

    /** Location fixes every second, as a car gives them, until the server has the position. */
    public void at(double lat, double lon) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            host.gps(lat, lon, 0);
            if (host.waitFor(1000, () -> onServer(d -> Math.abs(d.lat - lat) < 1e-6 && Math.abs(d.lon - lon) < 1e-6))) return;
        }
        fail("the position on the server expected, the screen:\n" + host.screen());
    }

    /** An order from ул. Советская, 7 to ул. Трёхсвятская, 10 offered to the driver, accepted on the offer screen: its work screen. */
    public long acceptedOrder() {
        long id = order("order 1 5 auto 101");
        waitFor(10000, "the offer", () -> host.find("btn_dialog_auto_offer_accept") != null
                && host.find("btn_dialog_auto_offer_accept").isEnabled());
        host.tap("btn_dialog_auto_offer_accept");
        waitFor(10000, "the order's work screen", () -> serverOrder(id, o -> o.status == 2)
                && RibManager.isAttached("OrderWorkRouter") && host.find("order_work_action_button") != null);
        return id;
    }

    /** A dispatcher's order command; the new order's id. */
    public long order(String command) {
        String reply = StubServer.command(command);
        Matcher m = Pattern.compile("^order (\\d+) ").matcher(reply);
        if (!m.find()) fail(reply);
        long id = Long.parseLong(m.group(1));
        orders.add(id);
        return id;
    }

    /** An order the app made (a free ride), to be cancelled at the end. */
    public void own(long id) {
        orders.add(id);
    }

    public boolean serverOrder(long id, Predicate<StubState.Order> condition) {
        synchronized (state) {
            return condition.test(state.order(id));
        }
    }

    public boolean onServer(Predicate<StubState.Driver> condition) {
        synchronized (state) {
            return condition.test(driver);
        }
    }

    public void waitFor(long millis, String what, BooleanSupplier condition) {
        if (!host.waitFor(millis, condition)) fail(what + " expected, the screen:\n" + host.screen());
    }

    public String text(String id) {
        View view = host.find(id);
        return view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
    }

    public void end() {
        synchronized (state) {
            for (long id : orders) {
                StubState.Order o = state.orders.get(id);
                if (o != null && !o.cancelled && o.status != 5) state.cancel(o);
            }
            if (driver.shiftCarId != null) state.endShift(driver, true);
            driver.activation = null;
            driver.lat = Double.NaN;
            driver.lon = Double.NaN;
            state.configs.clear();
            state.configs.putAll(configs);
        }
    }
}
