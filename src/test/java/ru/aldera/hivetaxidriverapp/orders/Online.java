package ru.aldera.hivetaxidriverapp.orders;

import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.orderwork.OnShift;
import ru.aldera.hivetaxidriverapp.util.SoundPlayer;
import stubs.host.Host;
import stubs.server.StubServer;
import stubs.server.StubState;

/**
 * Driver 101 on shift (OnShift) and moved to ул. Советская, 7, the pickup of the orders in these
 * tests; end() puts the server back.
 */
final class Online {

    private final OnShift shift = new OnShift();
    final StubState state = shift.state;
    final StubState.Driver driver = shift.driver;
    private Host host;

    Host start() {
        // fixes on shift go to the server, which then tells the distance to each order
        host = shift.start(OnShift.PICKUP_LAT, OnShift.PICKUP_LON);
        return host;
    }

    /** A dispatcher's order command ("order ..." or "order-list ..."); the new order's id. */
    long order(String command) {
        return shift.order(command);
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
        return shift.serverOrder(id, condition);
    }

    void waitFor(long millis, String what, BooleanSupplier condition) {
        if (!host.waitFor(millis, condition)) {
            List<String> notes = StubServer.notes();
            fail(what + " expected, the server's last notes:\n" + String.join("\n", notes.subList(Math.max(0, notes.size() - 8), notes.size()))
                    + "\nthe screen:\n" + host.screen());
        }
    }

    String text(String id) {
        return shift.text(id);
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
        shift.end();
        synchronized (state) {
            state.offerTtlSeconds = 30;
        }
    }
}
