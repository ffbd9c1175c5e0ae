package ru.aldera.hivetaxidriverapp.orders;

import static org.junit.Assert.fail;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.LoggedIn;
import stubs.host.Host;
import stubs.server.StubServer;
import stubs.server.StubState;

/**
 * Driver 101 logged in and on shift at ул. Советская, 7 (with a plan bought before, so no plans
 * screen), and the orders the dispatcher makes in a test; end() puts the server back.
 */
final class Online {

    final StubState state = StubServer.state();
    final StubState.Driver driver = state.driverByCallsign("101");
    private final List<Long> orders = new ArrayList<>();
    private Host host;

    Host start() {
        synchronized (state) {
            StubState.Activation activation = new StubState.Activation();
            activation.id = "act-orders-test";
            activation.plan = state.plans.get("plan-shift-12h");
            activation.endMillis = System.currentTimeMillis() + TimeUnit.HOURS.toMillis(12);
            driver.activation = activation;
        }
        host = LoggedIn.driver101();
        // the driver chose OpenStreetMap in the settings: the route previews draw on it
        App.instance.getAppComponent().getPreferenceStore().saveString("selected_map", "OSM");
        host.tap("fl_fragment_home_shift_switch");
        waitFor(15000, "the shift", () -> onShift() && host.find("tv_fragment_home_shift_on") != null);
        // a fix on shift goes to the server, which then tells the distance to each order
        host.gps(56.8594, 35.9012, 0);
        waitFor(10000, "the position on the server", () -> {
            synchronized (state) {
                return Math.abs(driver.lat - 56.8594) < 1e-6 && Math.abs(driver.lon - 35.9012) < 1e-6;
            }
        });
        return host;
    }

    private boolean onShift() {
        synchronized (state) {
            return driver.shiftCarId != null;
        }
    }

    /** A dispatcher's order command ("order ..." or "order-list ..."); the new order's id. */
    long order(String command) {
        String reply = StubServer.command(command);
        Matcher m = Pattern.compile("^order (\\d+) ").matcher(reply);
        if (!m.find()) fail(reply);
        long id = Long.parseLong(m.group(1));
        orders.add(id);
        return id;
    }

    StubState.Order serverOrder(long id) {
        synchronized (state) {
            return state.order(id);
        }
    }

    /** Reads the server's state of an order under its lock. */
    boolean serverOrder(long id, java.util.function.Predicate<StubState.Order> condition) {
        synchronized (state) {
            return condition.test(state.order(id));
        }
    }

    void waitFor(long millis, String what, BooleanSupplier condition) {
        if (!host.waitFor(millis, condition)) fail(what + " expected, the screen:\n" + host.screen());
    }

    String text(String id) {
        View view = host.find(id);
        return view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
    }

    void end() {
        synchronized (state) {
            for (long id : orders) {
                StubState.Order o = state.orders.get(id);
                if (o != null && !o.cancelled && o.status != 5) state.cancel(o);
            }
            if (driver.shiftCarId != null) state.endShift(driver, true);
            driver.activation = null;
            state.offerTtlSeconds = 30;
        }
    }
}
