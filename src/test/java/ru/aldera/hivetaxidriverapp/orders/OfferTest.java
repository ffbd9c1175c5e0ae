/*
 * Robolectric tests on a 360×640 dp xhdpi screen in which driver 101 is put on shift through
 * Online, the dispatcher creates orders with server commands, and the app's offer dialog is
 * checked. They check the dialog's labels, addresses, options, tariff and cost, the route preview
 * and offer sound, and what accepting, declining, expiry and a withdrawn offer leave in the
 * server's record of the order. Online.end() runs after each test and puts the server back, the
 * offer time-to-live included. Waits go through Online.waitFor, whose failure message includes the
 * server's last notes and the screen.
 */
package ru.aldera.hivetaxidriverapp.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.ViewGroup;

import java.io.File;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.RibManager;
import ru.aldera.hivetaxidriverapp.util.TimeUtils;
import stubs.host.Host;
import stubs.host.HostRunner;
import stubs.server.StubServer;

/** The dispatcher offers an order to the driver on shift, who accepts or declines it. */
@RunWith(HostRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OfferTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own Online.
     */
    private final Online online = new Online();

    @After
    public void reset() {
        online.end();
    }

    private static String string(int id) {
        return App.instance.getString(id);
    }

    /** The offer screen, its buttons enabled once its data came. */
    private static boolean offerShown(Host host) {
        // The button is looked up twice; the dialog counts as shown only when its rib is attached
        // and the accept button exists and is enabled.
        return RibManager.isAttached("TagOffer") && host.find("btn_dialog_auto_offer_accept") != null
                && host.find("btn_dialog_auto_offer_accept").isEnabled();
    }

    @Test
    public void theOfferShowsTheOrderAndItsRouteAndAcceptingMakesItTheDrivers() {
        Host host = online.start();
        // Cleared before the order so the sound check below sees only what this offer played.
        online.sounds().clearPlayed();
        // Returns the new order's id, used below to read the server's record of it.
        long id = online.order("order 7 8 auto 101 opt 1,2");
        online.waitFor(10000, "the offer and its sound", () -> offerShown(host) && online.sounds().wasResourcePlayed(R.raw.offer1));

        assertEquals(string(R.string.dialog_auto_offer_autooffer), online.text("tv_dialog_auto_offer_dialog_label"));
        assertEquals(string(R.string.dialog_auto_offer_accept), online.text("tv_dialog_auto_offer_button_text"));
        // Both addresses must appear somewhere in the screen's text.
        online.waitFor(5000, "the addresses", () -> host.text().contains("б-р Радищева, 31") && host.text().contains("ул. Вокзальная, 1"));
        assertTrue(host.text(), host.text().contains("Детское кресло") && host.text().contains("Багаж"));
        assertEquals("ЭК", online.text("tv_dialog_auto_offer_tariff"));
        JsonObject order = online.orderJson(id);
        // Expected cost: the approximate-cost symbol, a space, clientCost without trailing zeros,
        // then " ₽"; e.g. a clientCost of 350.00 gives "350".
        assertEquals(string(R.string.order_cost_type_symbol_approximate) + " "
                + order.get("clientCost").getAsBigDecimal().stripTrailingZeros().toPlainString() + " ₽",
                online.text("tv_dialog_auto_offer_order_cost"));

        // the route preview (Address.getRoute): to the client and the ride, in minutes at the average speed and km
        online.waitFor(10000, "the route preview", () -> !online.text("a_n_maps_km_route").isEmpty());
        // on the (default) Google map: the car and the two addresses, the route line drawn over its outline
        online.waitFor(5000, "the route on the map", () -> String.valueOf(((ViewGroup) host.find("map_google_fragment")).getChildAt(0)
                .getContentDescription()).contains("3 markers, 4 polylines"));
        // Average speed from the remote config, the same input the app uses for the preview.
        int speed = App.instance.getAppComponent().getDriverData().remoteConfig.getAverageSpeed();
        // Ride length taken from the order's route distance.
        double rideKm = order.getAsJsonObject("route").get("distance").getAsDouble();
        // Distance to the client comes in metres and is divided by 1000; e.g. 2500 gives 2.5 km.
        double toClientKm = order.get("distance").getAsDouble() / 1000;
        // The expected minutes are formatted with the app's own TimeUtils, so rounding matches the
        // view exactly.
        assertEquals(TimeUtils.INSTANCE.formatDuration(rideKm, speed) + " " + string(R.string.min_string),
                online.text("a_n_maps_time_route"));
        assertEquals(TimeUtils.INSTANCE.formatDuration(toClientKm, speed) + " " + string(R.string.min_string),
                online.text("a_n_maps_time_start"));
        // Only the unit suffix of the kilometres text is checked.
        assertTrue(online.text("a_n_maps_km_route"), online.text("a_n_maps_km_route").endsWith(" " + string(R.string.km)));

        host.tap("btn_dialog_auto_offer_accept");
        // Passes once the server's order has status 2 with this driver's id, the work screen is
        // attached and the offer screen is gone.
        online.waitFor(10000, "the order taken and its work screen", () -> online.serverOrder(id,
                o -> o.status == 2 && Long.valueOf(online.driver.id).equals(o.driverId))
                && RibManager.isAttached("OrderWorkRouter") && !RibManager.isAttached("TagOffer"));
    }

    @Test
    public void aFreeOrderOpenedFromItsNotificationIsConfirmedWithTryTake() {
        Host host = online.start();
        // With the app in the background, the free order reaches the driver as a notification.
        host.home();
        long id = online.order("order-list 7 8 auto");
        // Retried until a notification with the pickup address exists, then tapped.
        online.waitFor(10000, "the new order's notification", () -> host.tapNotification("б-р Радищева, 31"));
        online.waitFor(10000, "the order to confirm", () -> offerShown(host));
        // Opened from a free-order notification, the dialog carries confirmation labels instead of
        // the offer labels.
        assertEquals(string(R.string.order_confirm), online.text("tv_dialog_auto_offer_dialog_label"));
        assertEquals(string(R.string.order_confirmation_confirm), online.text("tv_dialog_auto_offer_button_text"));

        host.tap("btn_dialog_auto_offer_accept");
        online.waitFor(10000, "the order taken and its work screen", () -> online.serverOrder(id,
                o -> o.status == 2 && Long.valueOf(online.driver.id).equals(o.driverId))
                && RibManager.isAttached("OrderWorkRouter") && !RibManager.isAttached("TagOffer"));
    }

    @Test
    public void aFreeOrderOpenedFromItsNotificationIsDeclinedAfterTheQuestion() {
        Host host = online.start();
        host.home();
        long id = online.order("order-list 7 8 auto");
        online.waitFor(10000, "the new order's notification", () -> host.tapNotification("б-р Радищева, 31"));
        online.waitFor(10000, "the order to confirm", () -> offerShown(host));

        host.tap("iv_offer_dialog_decline");
        // Declining first asks a question, whose positive button confirms it.
        online.waitFor(5000, "the question", () -> RibManager.isAttached("DialogConfirmDeclineOrder"));
        assertTrue(host.text(), host.text().contains(string(R.string.dialog_order_cancel_title)));
        host.tap("tv_default_dialog_positive");
        online.waitFor(10000, "the orders list", () -> !RibManager.isAttached("TagOffer") && RibManager.isAttached("OrdersRouter"));
        // The server's note must record the decline of exactly this order.
        assertTrue(StubServer.notes().contains("driver 101 declined free order " + id + "; it stays in the free list"));
        // The order must stay at status 1 with no driver and not be cancelled.
        assertTrue(online.serverOrder(id, o -> o.status == 1 && o.driverId == null && !o.cancelled));
    }

    @Test
    public void aDeclinedOrAnExpiredOfferLeavesTheOrderInTheFreeList() {
        Host host = online.start();
        // the sound chosen for offers was deleted since: the app's own plays
        App.instance.getAppComponent().getPermissionChecker()
                .saveSoundUri("order_offer1", Uri.fromFile(new File(App.instance.getFilesDir(), "deleted.ogg")));
        // The saved sound points at a file in the app's files directory that the test never
        // creates, so the offer must still play the app's own offer1 resource.
        online.sounds().clearPlayed();
        long declined = online.order("order 7 8 auto 101");
        online.waitFor(10000, "the offer and its sound", () -> offerShown(host) && online.sounds().wasResourcePlayed(R.raw.offer1));
        host.tap("iv_offer_dialog_decline");
        // After the decline, the order has status 1 with no offer target and no driver.
        online.waitFor(10000, "the offer declined", () -> !RibManager.isAttached("TagOffer")
                && online.serverOrder(declined, o -> o.status == 1 && o.offeredTo == null && o.driverId == null));

        // Shortens the offer's lifetime on the server to 5 s; end() puts it back to 30.
        StubServer.command("ttl 5");
        long expired = online.order("order 5 6 auto 101");
        online.waitFor(10000, "the second offer", () -> offerShown(host));
        // No button is tapped: the offer must close by itself when its time runs out.
        online.waitFor(10000, "the offer gone with its time", () -> !RibManager.isAttached("TagOffer"));
        assertTrue(online.serverOrder(expired, o -> o.status == 1 && o.offeredTo == null && o.driverId == null));
    }

    @Test
    public void acceptingAnOfferTheDispatcherWithdrewShowsTheTakeOrderError() {
        Host host = online.start();
        long id = online.order("order 7 8 auto 101");
        online.waitFor(10000, "the offer", () -> offerShown(host));
        // The dispatcher withdraws the order while its offer is on the screen.
        StubServer.command("cancel " + id);

        host.tap("btn_dialog_auto_offer_accept");
        // Accepting then brings the take-order error dialog and closes the offer.
        online.waitFor(10000, "the error", () -> RibManager.isAttached("DialogTakeOrderError") && !RibManager.isAttached("TagOffer"));
        assertTrue(host.text(), host.text().contains("Предложение уже недоступно"));
        assertEquals(string(R.string.dialog_auto_offer_error_message), ShadowToast.getTextOfLatestToast());
        // The server never assigns the withdrawn order to the driver.
        assertTrue(online.serverOrder(id, o -> o.driverId == null));
    }
}
