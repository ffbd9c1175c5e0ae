package ru.aldera.hivetaxidriverapp.stands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.LoggedIn;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.RibManager;
import stubs.host.Host;
import stubs.host.HostRunner;
import stubs.server.StubServer;
import stubs.server.StubState;

/**
 * Taxi stands. Home's stand button lists TaxiStands.get; choosing one registers the driver in its queue
 * (TaxiStands.positionBecome shows the place), choosing none unregisters (TaxiStands.positionGone).
 */
@RunWith(HostRunner.class)
public class StandsTest {

    /** Inside the stand «ТЦ Рубин» (stand 2 of the stand-in's data). */
    private static final double LAT = 56.8552, LON = 35.9432;

    private final StubState state = StubServer.state();
    private final StubState.Driver driver = state.driverByCallsign("101");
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
            activation.id = "act-stands-test";
            activation.plan = state.plans.get("plan-shift-12h");
            driver.activation = activation;
        }
    }

    @After
    public void reset() {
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

    private static String text(Host host, String id) {
        View view = host.find(id);
        return view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
    }

    /** The row of the stands list that shows this title. */
    private static View row(Host host, String title) {
        View view = host.find(title);
        return view != null && view.getId() == R.id.tv_item_stand_title ? (View) view.getParent() : null;
    }

    /** Whether the row of this title is marked as the driver's stand. */
    private static boolean marked(Host host, String title) {
        View row = row(host, title);
        return row != null && row.findViewById(R.id.v_item_stand_current_stand_marker).getVisibility() == View.VISIBLE;
    }

    private static String text(View row, int id) {
        return row == null ? null : String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    private int place(long standId) {
        synchronized (state) {
            return state.stands.get(standId).queue.indexOf(driver.id) + 1;
        }
    }

    /** Driver 101 on shift inside the stand «ТЦ Рубин», the list of stands open from Home. */
    private Host standsOnShift() {
        Host host = LoggedIn.driver101();
        assertTrue(host.tap("fl_fragment_home_shift_switch"));
        waitFor(host, 15000, () -> driver.shiftCarId != null && host.find("tv_fragment_home_shift_on") != null);
        // a fix every second, as the device's GPS gives them, until the server has the place
        for (int i = 0; i < 20 && !host.waitFor(1000, () -> Math.abs(driver.lat - LAT) < 1e-6); i++) host.gps(LAT, LON, 0);
        waitFor(host, 1000, () -> Math.abs(driver.lat - LAT) < 1e-6);
        assertTrue(host.tap("cv_fragment_home_button_stand"));
        String none = App.instance.getString(R.string.not_parking_lot);
        waitFor(host, 10000, () -> RibManager.isAttached("StandsRouter") && host.find(none) != null
                && host.find("Ж/д вокзал") != null && host.find("ТЦ Рубин") != null);
        return host;
    }

    @Test
    public void choosingAStandQueuesTheDriverAndNoStandTakesHimOut() {
        Host host = standsOnShift();
        assertTrue(host.tap("ТЦ Рубин"));
        // positionBecome: first of one in the queue, on the chosen row and on Home's button
        waitFor(host, 10000, () -> place(2) == 1 && "1".equals(text(row(host, "ТЦ Рубин"), R.id.tv_item_stand_queue))
                && " | 1".equals(text(row(host, "ТЦ Рубин"), R.id.tv_item_stand_total)));
        assertTrue(marked(host, "ТЦ Рубин"));
        host.back();
        waitFor(host, 5000, () -> !RibManager.isAttached("StandsRouter")
                && "ТЦ Рубин".equals(text(host, "tv_fragment_home_button_stand_title"))
                && "1".equals(text(host, "tv_fragment_home_stand_queue_current")));

        // no stand: TaxiStands.unregister, positionGone
        assertTrue(host.tap("cv_fragment_home_button_stand"));
        String none = App.instance.getString(R.string.not_parking_lot);
        waitFor(host, 10000, () -> host.find(none) != null);
        assertTrue(host.tap(none));
        waitFor(host, 10000, () -> place(2) == 0
                && marked(host, none) && !marked(host, "ТЦ Рубин")
                && "".equals(text(row(host, "ТЦ Рубин"), R.id.tv_item_stand_queue)));
        host.back();
        waitFor(host, 5000, () -> !RibManager.isAttached("StandsRouter") && host.find("tv_fragment_home_stand_queue_current") == null);
        assertFalse("ТЦ Рубин".equals(text(host, "tv_fragment_home_button_stand_title")));
    }

    @Test
    public void aStandTheDriverIsNotAtIsRefused() {
        Host host = standsOnShift();
        int before = state.stands.get(1L).queue.size();
        assertTrue(host.tap("Ж/д вокзал"));
        waitFor(host, 10000, () -> host.text().contains("Вы не находитесь на стоянке «Ж/д вокзал»"));
        assertEquals(0, place(1));
        assertEquals(before, state.stands.get(1L).queue.size());
    }
}
