/*
 * Decides once, in start, how an order's destination offer ends and reports it through an
 * OrderListener. start registers on the bus, loads the order by id and runs checkState. The
 * dismiss, complete and expire paths unregister from the bus; the option-toggle paths leave it
 * registered.
 */
package ru.aldera.hivetaxidriverapp.ribs.order;

import com.google.maps.android.SphericalUtil;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.OrderState;
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

public final class OrderTimerPresenter {
    /**
     * Dependencies come from App.instance at construction, so the app component must exist before
     * this presenter is created.
     */
    private final DriverState settings = App.instance.getAppComponent().getDriverData();
    private final LocationMonitor driverLocation = App.instance.getAppComponent().getLocationMonitor();
    private final HiveBus bus = App.instance.getAppComponent().getHiveBus();

    private OrderListener listener;
    private OrderState options;

    private void stop() {
        listener.onDismiss();
        bus.unregister(this);
    }

    // True when the driver is closer to the last address than the configured distance.
    private boolean shouldClose() {
        // isDriverLost runs only when the order does not have exactly one address and has a known
        // last point. It has side effects: it calls onExpired and unregisters, and checkState
        // still continues afterwards.
        if (isSingleOrUnknownTarget() || isDriverLost()) {
            return false;
        }
        // The distance in meters is truncated to int and must be strictly below the finish radius. With
        // a radius of 500, 499.9 m closes and 500 m does not.
        return settings.remoteConfig.getDriverOrderFinishRadius() > (int) SphericalUtil.computeDistanceBetween(driverLocation.getRecentLatLng(), options.getLastLatLng());
    }

    private boolean isDriverLost() {
        if (driverLocation.getRecentLatLng() == null) {
            listener.onExpired();
            bus.unregister(this);
            return true;
        }
        return false;
    }

    private boolean isSingleOrUnknownTarget() {
        return options.addresses.size() == 1 || options.getLastLatLng() == null;
    }

    private void checkState() {
        // When the flag is off, short-circuit evaluation skips shouldClose, so its location check
        // and side effects never run.
        if (!settings.remoteConfig.isDriverDestinationCorrectionOffer() || shouldClose()) {
            stop();
            return;
        }
        if (isSingleOrUnknownTarget() && !options.routeModificationAllowed) {
            stop();
            return;
        }
        if (isSingleOrUnknownTarget() && options.routeModificationAllowed) {
            listener.onOptionToggled(options.orderId, true);
            return;
        }
        if (!isSingleOrUnknownTarget() && options.routeModificationAllowed) {
            listener.onOptionToggled(options.orderId, false);
            return;
        }
        // Reached only with several targets and no route modification, e.g. three addresses, the
        // driver 2 km from the last one and a 500 m radius.
        listener.onComplete();
        bus.unregister(this);
    }

    public void start(OrderListener listener, long orderId) {
        this.listener = listener;
        bus.register(this);
        options = settings.lock.findOrderById(orderId);
        checkState();
    }
}
