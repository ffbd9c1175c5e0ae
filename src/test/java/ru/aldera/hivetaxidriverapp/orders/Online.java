package ru.aldera.hivetaxidriverapp.orders;

import static org.junit.Assert.fail;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.LoggedIn;
import ru.aldera.hivetaxidriverapp.util.SoundPlayer;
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
        // fixes on shift go to the server, which then tells the distance to each order
        long end = System.currentTimeMillis() + 15000;
        while (!atSovetskaya7() && System.currentTimeMillis() < end) {
            host.gps(56.8594, 35.9012, 0);
            host.waitFor(1000, this::atSovetskaya7);
        }
        waitFor(1000, "the position on the server", this::atSovetskaya7);
        return host;
    }

    private boolean atSovetskaya7() {
        synchronized (state) {
            return Math.abs(driver.lat - 56.8594) < 1e-6 && Math.abs(driver.lon - 35.9012) < 1e-6;
        }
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

    /** The order as the server sends it to the driver (WS_Order), read here. */
    JsonObject orderJson(long id) {
        try {
            Object json;
            synchronized (state) {
                // called by reflection: the server's JSON classes are not the app's (its own class loader)
                json = StubState.class.getMethod("orderJson", StubState.Order.class, StubState.Driver.class)
                        .invoke(state, state.order(id), driver);
            }
            return JsonParser.parseString(String.valueOf(json)).getAsJsonObject();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Reads the server's state of an order under its lock. */
    boolean serverOrder(long id, java.util.function.Predicate<StubState.Order> condition) {
        synchronized (state) {
            return condition.test(state.order(id));
        }
    }

    void waitFor(long millis, String what, BooleanSupplier condition) {
        if (!host.waitFor(millis, condition)) {
            List<String> notes = StubServer.notes();
            fail(what + " expected, the server's last notes:\n" + String.join("\n", notes.subList(Math.max(0, notes.size() - 8), notes.size()))
                    + "\nthe screen:\n" + host.screen());
        }
    }

    String text(String id) {
        View view = host.find(id);
        return view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
    }

    /** The sounds the app's sound player plays (the device's sound pool). */
    ShadowSoundPool sounds() {
        try {
            java.lang.reflect.Field pool = SoundPlayer.class.getDeclaredField("soundPool");
            pool.setAccessible(true);
            return Shadow.extract(pool.get(App.instance.getAppComponent().getPermissionChecker()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
