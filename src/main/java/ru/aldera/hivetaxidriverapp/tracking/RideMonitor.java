/*
 * Runs a one-second Timer that posts a tick event and scans the tracked orders, plus a main-thread
 * countdown watchdog that restarts the Timer when ticks stop arriving. The per-order OrderState
 * map is static, so every instance shares it. Entries are added through stateFor or ensureState
 * and dropped when the repository no longer finds the order or when stop is called. Each scan
 * raises a one-time notification for expired status-7 orders. For status-3 orders it may open the
 * alarm activity when the driver is far from the order and moving. The watchdog chain starts on
 * the first Timer tick.
 */
package ru.aldera.hivetaxidriverapp.tracking;

import android.location.Location;
import android.os.CountDownTimer;
import android.os.Looper;

import com.badoo.mobile.util.WeakHandler;

import java.util.AbstractMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.domain.bus.BusUPDSeconds;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor;
import ru.aldera.hivetaxidriverapp.ribs.window.ActivityAlarmAlertStatus;
import ru.aldera.hivetaxidriverapp.util.TimeUtils;
import ru.aldera.hivetaxidriverapp.util.NotificationHelper;

public final class RideMonitor {
    /**
     * Keyed by order id and shared by all RideMonitor instances; the concurrent map lets the timer
     * thread iterate and remove entries while other threads add them.
     */
    private static final ConcurrentHashMap<Long, OrderState> states = new ConcurrentHashMap<>();

    private final DriverState repository;
    private final LocationMonitor locationSource;
    private final HiveBus bus;
    private final WeakHandler mainHandler = new WeakHandler(Looper.getMainLooper());
    private CountDownTimer ticker;
    /**
     * Time of the latest Timer tick. It is written on the timer thread and reset to 0 by the
     * watchdog on the main thread, hence volatile.
     */
    private volatile long lastTick;
    /**
     * Set on the first tick so only one watchdog chain is started; stop clears it so the next
     * startTimer starts a new chain.
     */
    private boolean tickerStarted = false;
    private Timer timer;
    /**
     * Time of the last status-3 alarm. It is shared across all orders, so one alarm suppresses the
     * others for the whole interval, and its starting value of 0 lets the first alarm fire at
     * once.
     */
    private long lastAlarmTime = 0;

    public RideMonitor(DriverState repository, LocationMonitor locationSource, HiveBus bus) {
        this.repository = repository;
        this.locationSource = locationSource;
        this.bus = bus;
    }

    /**
     * Returns the existing state or creates and stores an empty one, so unlike getState it never
     * returns null.
     */
    public static OrderState stateFor(long orderId) {
        OrderState s = states.get(orderId);
        if (s == null) {
            s = new OrderState();
            states.put(orderId, s);
        }
        return s;
    }

    /**
     * Runs on the Timer thread once per second, looking up each tracked order in the repository by
     * id.
     */
    private void checkNearbyOrders() {
        for (Long orderId : ((AbstractMap<Long, OrderState>) states).keySet()) {
            OrderState state = states.get(orderId);
            ru.aldera.hivetaxidriverapp.address.OrderState order = repository.lock.findOrderById(orderId);

            if (order == null) {
                // The concurrent map allows removal during its own key iteration; the removed
                // order is simply not visited again.
                states.remove(orderId);
                continue;
            }

            // alertShown makes the reserved-status notification fire once per tracked order, until
            // that order's state is removed.
            if (order.status == 7 && order.isExpired() && !state.alertShown) {
                state.alertShown = true;
                NotificationHelper.showOrderStatusReserved(orderId);
            }

            if (order.status == 3) {
                long now = TimeUtils.getCurrentTimeMillis();
                // 60,000,000 ms is 60,000 s, about 16.7 hours, that must pass between two alarms.
                if (now - lastAlarmTime > 60_000_000L) {
                    // 2. Получаем координаты заказа
                    final float[] coords = order.getCoordinates();
                    // These early exits skip only this order; the scan moves on to the next one.
                    if (coords == null) continue;

                    final double orderLon = coords[0];
                    final double orderLat = coords[1];
                    // coords holds longitude first, then latitude; a zero latitude is treated as
                    // no position.
                    if (orderLat == 0) continue;

                    // 3. Получаем локацию владельца
                    final Location myLocation = locationSource.getRecentLocation();
                    if (myLocation == null) continue;

                    final int speedKmH = locationSource.getSpeedKmh();

                    // 4. Расчёт расстояния
                    float[] results = new float[1];
                    Location.distanceBetween(
                            myLocation.getLatitude(), myLocation.getLongitude(),
                            orderLat, orderLon,
                            results
                    );
                    final float distanceMeters = results[0];
                    final float accuracyMeters = myLocation.getAccuracy();

                    // 5. Условия уведомления
                    if (distanceMeters > 200 && speedKmH > 15 && accuracyMeters < 30) {
                        // Reached only when the order is more than 200 m away, speed exceeds 15
                        // km/h and accuracy is under 30 m; for example, 350 m at 40 km/h with 10 m
                        // accuracy fires, while 150 m does not.
                        lastAlarmTime = now;
                        ActivityAlarmAlertStatus.start(App.instance, order.orderId, null);
                    }
                }
            }
        }
    }

    private void scheduleCountdown() {
        // Cancelling the previous countdown first keeps a single watchdog chain alive.
        if (ticker != null) ticker.cancel();

        // 2000 ms in total with 1000 ms ticks, so only onFinish matters. Every two seconds the
        // watchdog checks whether any Timer run set lastTick in that window.
        ticker = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long l) {
            } // не используется

            @Override
            public void onFinish() {
                // If the timer has not run since the previous countdown, the timer is cancelled
                // and a new one started. Otherwise the timer is left running.
                if (lastTick == 0) {
                    if (timer != null) timer.cancel();
                    timer = null;
                    startTimer();
                }
                lastTick = 0;
                // Rescheduling from onFinish keeps the watchdog running until stop cancels the
                // ticker.
                scheduleCountdown();
            }
        };
        ticker.start();
    }

    public void startTimer() {
        // Each call creates a new Timer thread and overwrites the field; the task runs at once and
        // then every 1000 ms.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Once stop has nulled the field, a run already under way does nothing.
                if (timer != null) {
                    lastTick = TimeUtils.getCurrentTimeMillis();
                    if (!tickerStarted) {
                        // Posted through the main-thread handler so the countdown is created and
                        // runs its callbacks on the main looper rather than the Timer thread.
                        mainHandler.post(RideMonitor.this::scheduleCountdown);
                        tickerStarted = true;
                    }
                    bus.post(new BusUPDSeconds());
                    // The scan runs on the Timer thread, so its repository and location calls
                    // happen off the main thread.
                    checkNearbyOrders();
                }
            }
        }, 0, 1000);
    }

    public void ensureState(long orderId) {
        // putIfAbsent keeps an existing state, including its alertShown flag.
        states.putIfAbsent(orderId, new OrderState());
    }

    public void stop() {
        if (ticker != null) ticker.cancel();
        tickerStarted = false;
        // timer is dereferenced directly, so stop expects startTimer to have run first.
        timer.cancel();
        timer = null;
        // Clearing the static map drops the states for every instance.
        states.clear();
    }

    public OrderState getState(long orderId) {
        // Returns null when the order has no state.
        return states.get(orderId);
    }

    public boolean hasState(long orderId) {
        return states.containsKey(orderId);
    }

}
