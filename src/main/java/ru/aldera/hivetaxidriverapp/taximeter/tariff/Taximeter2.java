/*
 * Meters a taxi trip by keeping a time-ordered list of points: location fixes, idle and pause
 * markers, and fare changes. The fare is recomputed by replaying that list into a chain of
 * TripProgress values. A trip begins with startWithTariff, or after a restart with restorePair
 * calls followed by startRestored, which rebuilds the list from persisted key/value pairs and the
 * stored location table. Location fixes arrive on the event bus, are handled on a single
 * background worker, stored, and thinned by trimHistory. Markers and fares are persisted through
 * addPoint so that a later restore can replay them.
 */
package ru.aldera.hivetaxidriverapp.taximeter.tariff;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffDTO;
import ru.aldera.hivetaxidriverapp.domain.bus.BusAccuracySensor;
import ru.aldera.hivetaxidriverapp.domain.bus.BusLocationNewGood;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;
import ru.aldera.hivetaxidriverapp.address.AppPreferences;
import ru.aldera.hivetaxidriverapp.address.DriverState;
import ru.aldera.hivetaxidriverapp.address.OrderState;
import ru.aldera.hivetaxidriverapp.driverdata.settings.LocationMonitor;
import ru.aldera.hivetaxidriverapp.storage.gps.GpsDatabaseHelper;
import ru.aldera.hivetaxidriverapp.tracking.TrackRecorder;
import ru.aldera.hivetaxidriverapp.sensor.StillnessMonitor;
import ru.aldera.hivetaxidriverapp.util.DeviceUtils;
import ru.aldera.hivetaxidriverapp.util.TimeUtils;

public final class Taximeter2 extends TaximeterEngine {

    /**
     * Current tariff. changeFare replaces it, and it supplies the geozone id recorded with each
     * stored fix and track point.
     */
    private ClassicTariff fare;

    private final DriverState settings = App.instance.getAppComponent().getDriverData();
    private final AppPreferences gpsSettings = App.instance.getAppComponent().getPreferenceStore();
    private final LocationMonitor locationProvider = App.instance.getAppComponent().getLocationMonitor();
    private final GpsDatabaseHelper storage = App.instance.getAppComponent().getDbHelper();
    private final TrackRecorder trackingReporter = App.instance.getAppComponent().getTripRepository();
    private final HiveBus bus = App.instance.getAppComponent().getHiveBus();
    private final ThreadPoolExecutor locationExecutor = newLocationExecutor();

    /**
     * Trip history in time order. addPoint and handleLocation keep times strictly increasing, and
     * from either start method on the list always holds at least the start point.
     */
    private final ArrayList<GpsPoint> points = new ArrayList<>();
    /**
     * Markers and fares gathered by restorePair. startRestored merges them into points and then
     * sets this to null.
     */
    private ArrayList<GpsPoint> pendingPoints = new ArrayList<>();
    boolean pendingReset = false;

    private long startTime;
    /**
     * Values seen in this class: 0 stopped, 2 metering, 3 idle (after marker 1), 4 idle paused
     * (after marker 3).
     */
    private int state = 0;
    /**
     * Time idle was last entered. The idle safe interval is measured from it.
     */
    private long stateStartTime = 0;
    /**
     * True only while computeResult runs. createSession returns null meanwhile.
     */
    private boolean calculating = false;
    /**
     * Set after the first computeResult finishes. Later createSession calls compute synchronously,
     * and setPaused acts only once it is set.
     */
    private boolean deferred = false;
    private StillnessMonitor stillnessMonitor;
    private GpsPoint lastPoint;
    /**
     * Anchor fix taken when idle starts. Moving more than 100 m from it ends idle.
     */
    private GpsPoint idlePoint;

    Taximeter2(ClassicTariff fare) {
        this.fare = fare;
    }

    /** One worker keeps fixes in arrival order; it ends after 10 s without fixes. */
    private static ThreadPoolExecutor newLocationExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    // == public

    @Override
    public CalcResult createSession(final OrderState order) {
        // A stopped meter yields no result.
        if (state == 0) {
            return null;
        }

        if (calculating) {
            return null;
        }

        // The first request only starts a background calculation and returns null. Once one
        // calculation has finished, results are computed on the caller's thread.
        if (deferred) {
            return computeResult(order, TimeUtils.getCurrentTimeMillis());
        } else if (TimeUtils.getCurrentTimeMillis() ==  0) {
            return null;
        }

        new Thread() {
            @Override
            public void run() {
                computeResult(order, TimeUtils.getCurrentTimeMillis());
            }
        }.start();
        return null;
    }

    @Override
    public void setTariff(TariffConfig tariff) {
        // The fare change runs on its own thread because changeFare is synchronized and may wait
        // behind a running calculation.
        new Thread(() -> changeFare((ClassicTariff) tariff, TimeUtils.getCurrentTimeMillis())).start();
    }
    @Override
    public synchronized void startRestored() {
        bus.register(this);
        if (stillnessMonitor == null) {
            stillnessMonitor = new StillnessMonitor();
            stillnessMonitor.register();
        }
        // Continuous sessions (tag ending "Cont") skip all trip tracking and storage.
        if (!isContinuous()) {
            Location location = locationProvider.getRecentLocation();
            trackingReporter.recordWaypoint(getOrderId(), location, "рестарт таксометра (восстановление)", 1);
        }

        // The list is rebuilt from scratch, starting at the restored start time with the current
        // fare.
        GpsPoint startPoint = new GpsPoint(fare, startTime);
        points.clear();
        points.add(startPoint);
        // Restored keys may arrive in any order, but loadFromDatabase merges by time and needs
        // pendingPoints sorted ascending.
        if (pendingPoints.size() > 1) Collections.sort(pendingPoints, (gps1, gps2) -> Long.compare(gps1.time, gps2.time));

        int pendingState = 0;
        pendingState = loadFromDatabase(pendingState);

        // Markers and fares later than the last stored fix are applied after it.
        for (GpsPoint pendingPoint : pendingPoints) pendingState = applyPoint(pendingState, pendingPoint);

        // The last marker replayed picks the state: marker 1 gives idle (3), marker 3 gives paused
        // (4), and anything else, including no marker, gives metering (2).
        if (pendingState != 1) {
            if (pendingState != 3) {
                state = 2;
            } else {
                state = 4;
            }
        } else {
            state = 3;
        }

        pendingPoints.clear();
        // pendingPoints is null from here on, so every restore pair must reach restorePair before
        // startRestored runs.
        pendingPoints = null;
    }

    @Override
    public void setPaused(boolean paused) {
        if (deferred) switchIdle(paused);
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public int getState() {
        return state;
    }

    //  Восстановление состояния таксометра
    @Override
    public boolean restorePair(String key, String value) {
        // Keys match what startWithTariff and addPoint persist. For example, "spoint 5000" with
        // value "2" becomes a marker point at time 5000, and "fare 5000" holds a tariff as JSON.
        // The offsets 7 and 5 are the prefix lengths. Unknown keys are ignored, and the method
        // always returns true.
        if (key.equals("start")) {
            startTime = Long.parseLong(value);
        } else if (key.startsWith("spoint ")) {
            long time = Long.parseLong(key.substring(7));
            int code = Integer.parseInt(value);
            pendingPoints.add(new GpsPoint(time, code));
        } else if (key.startsWith("fare ")) {
            long time = Long.parseLong(key.substring(5));
            ClassicTariff tariffRec = new Gson().fromJson(value, ClassicTariff.class);
            pendingPoints.add(new GpsPoint(tariffRec, time));
        }
        return true;
    }

    //  Начать поездку с тарифом
    @Override
    public synchronized void startWithTariff(TariffConfig tariff, long start) {
        // Only ClassicTariff is supported, and any other type throws before any state changes.
        if (!(tariff instanceof ClassicTariff)) throw new RuntimeException("wrong fare");
        if (stillnessMonitor == null) {
            stillnessMonitor = new StillnessMonitor();
            stillnessMonitor.register();
        }
        this.fare = (ClassicTariff) tariff;
        this.startTime = start;
        state = 2;
        GpsPoint startPoint = new GpsPoint(fare, start);
        points.clear();
        points.add(startPoint);

        // The start time is persisted so that restorePair can restore it later.
        AppInitializer.getInstance().putValue(tag, "start", "" + startTime);
        bus.register(this);
        if (!isContinuous()) {
            // The stored fix table is cleared before the first fix of the new trip is saved.
            commitStorage();
            Location location = locationProvider.getRecentLocation();
            if (location != null) {
                saveLocation(startTime, location.getLatitude(), location.getLongitude(), tag, String.valueOf(getOrderId()),
                        String.valueOf(fare.getGeozoneId()), String.valueOf(location.getBearing()), String.valueOf(location.getSpeed()),
                        String.valueOf(location.getAccuracy()), location.getProvider());
            }
            trackingReporter.setRecording(getOrderId(), true);
            trackingReporter.recordWaypoint(getOrderId(), location, "старт таксометра:\n" + DeviceUtils.getDeviceInfo(), 0);
            addPoint(new GpsPoint(TimeUtils.getCurrentTimeMillis() + 500, 25));
        }
    }

    @Override
    public synchronized void stop() {
        bus.unregister(this); // Отключение подписки
        if (stillnessMonitor != null) stillnessMonitor.unregister();
        state = 0;
        AppInitializer.getInstance().clearValues(tag);
    }


    /**
     * Replays every point from the start, building each TripProgress from the previous one plus
     * the time and distance between the two points. It then adds the time from the last point up
     * to timestamp. A partner tariff is used for continuous sessions and the order tariff
     * otherwise, and a missing one gives null.
     */
    public synchronized CalcResult computeResult(final OrderState order, final long timestamp) {
        WS_TariffDTO tariffDTO = (isContinuous()) ? order.partnerTariff : order.tariffDto;
        if (tariffDTO == null) {
            return null;
        }

        calculating = true;
        try {
            CalcResult result = new CalcResult();
            GpsPoint prevPoint = null;
            TripProgress prevProgress = null;
            ClassicTariff prevTariff = null;
            TaximeterState prevTaximeterState = null;
            ZoneTotals credit = null;

            // The safe interval is configured in seconds. Example: 60 gives 60000 ms, and with
            // idle entered at 100000 and timestamp 130000, idle is on with 30000 ms left.
            long idleDuration = settings.remoteConfig.getTaximeterIdleTimeButtonSafeInterval() * 1000;
            boolean idleOn = timestamp - stateStartTime <= idleDuration;
            if (state == 3 && idleOn) {
                result.idleActive = true;
                result.idleTimeLeft = idleDuration - (timestamp - stateStartTime);
            }
            result.state = state;

            int idleOffCount = 0;

            for (int i = 0, cnt = points.size(); i < cnt; i++) {
                GpsPoint point = points.get(i);

                // Credit starts from the geozone of the first point that carries a tariff.
                if (credit == null && point.tariff != null) {
                    long geozoneId = point.tariff.getGeozoneId();
                    credit = result.getCredit(geozoneId);
                }

                // A point's cached meter state is reused only if it was computed for the same
                // order revision. Otherwise it is rebuilt.
                if (point.progress != null && point.progress.revision == order.receivedAt) {
                    prevTaximeterState = point.progress.state;
                } else {
                    prevTaximeterState = null;
                }

                // For the first point, the tariff condition zone comes from the order destination
                // (stored as longitude then latitude). If there is none, the recent location is
                // used, and without that, 0,0.
                if (prevPoint == null) {
                    double destLat = 0, destLon = 0;
                    float[] orderDest = order.getDestinationCoords();
                    if (orderDest != null) {
                        destLat = orderDest[1];
                        destLon = orderDest[0];
                    } else {
                        Location recentLocation = locationProvider.getRecentLocation();
                        if (recentLocation != null) {
                            destLat = recentLocation.getLatitude();
                            destLon = recentLocation.getLongitude();
                        }
                    }
                    long conditionId = settings.analytics.findZoneId((float) destLat, (float) destLon, tariffDTO.conditions);
                    point.progress = new TripProgress(order, tariffDTO, conditionId);
                } else {
                    // Points after idle started bypass idle charging while still inside the safe
                    // interval.
                    boolean idleBypass = idleOn && point.time > stateStartTime;
                    long accumTimeAddition = point.timeDeltaMillis(prevPoint);
                    float accumDistanceAddition = point.distanceTo(prevPoint);

                    point.progress = new TripProgress(prevProgress, accumTimeAddition, accumDistanceAddition, prevTariff, idleOffCount,
                            credit, prevTaximeterState, idleBypass, this);
                }

                // Маркеры: 1 - включен простой, 2 - простой отключен, 3 - пауза простоя, 4 - возобновление
                switch (point.stationMarker) {
                    case 1:
                        idleOffCount = 1;
                        break;
                    case 2:
                        idleOffCount = 0;
                        break;
                    case 3:
                        long idleTs = point.time;
                        idleOffCount = 2;
                        break;
                    case 4:
                        idleTs = point.time;
                        idleOffCount = 0;
                        break;
                }

                prevPoint = point;
                prevProgress = point.progress;
                // A fare point switches the tariff and the credit geozone used for the following
                // points.
                if (point.tariff != null) {
                    prevTariff = point.tariff;
                    credit = result.getCredit(prevTariff.getGeozoneId());
                }

                // Only the most recent 200 points keep their meter state. The state of the point
                // 200 places back is released.
                if (i >= 200) {
                    GpsPoint oldPoint = points.get(i - 200);
                    oldPoint.progress.state.release();
                }
            }

            // Adds the time since the last point at zero distance. Example: start 0, last point
            // elapsed 60000, timestamp 90000 gives 30000 ms more.
            long duration = timestamp - startTime - prevProgress.elapsedTime;
            TripProgress progress = new TripProgress(prevProgress, duration, 0, prevTariff, idleOffCount, credit, null, idleOn, this);

            result.progress = progress;
            result.costDetails = order.check;
            result.discountDetails = order.loyaltyProgram;
            result.orderOptions = order.carOptions;

            tariffDTO = order.tariffDto;
            result.orderServices = order.tariff;
            result.extraCharges = order.getCostModifier();

            // If the meter reports finished, every cached state is dropped and the whole
            // calculation runs again from scratch.
            if (!progress.state.finished) {
                TaximeterBuilder.complete(result);
            } else {
                if (pendingReset) {
                    pendingReset = false;
                    resetFlag();
                }
                for (GpsPoint point : points) {
                    if (point.progress != null) {
                        point.progress.state = null;
                    }
                }
                result = computeResult(order, timestamp);
            }

            return result;
        } finally {
            calculating = false;
            deferred = true;
        }
    }

    @Subscribe
    public void onBusAccuracySensor(BusAccuracySensor sensorWatch) {
        if (!isContinuous() && sensorWatch != null) {
            String diagnosticMsg = "Датчик ускорения/движения: ";
            // Accuracy levels 0 to 3 get a wording. Any other value records just the prefix.
            switch (sensorWatch.accuracy) {
                case 0:
                    diagnosticMsg += "откл., требуется калибровка";
                    break;
                case 1:
                    diagnosticMsg += "откл., низкая точность";
                    break;
                case 2:
                    diagnosticMsg += "допустимая точность";
                    break;
                case 3:
                    diagnosticMsg += "высокая точность";
                    break;
            }
            Location location = locationProvider.getRecentLocation();
            trackingReporter.recordWaypoint(getOrderId(), location, diagnosticMsg, 2);
        }
    }

    @Subscribe
    public void onNewLocation(BusLocationNewGood msg) {
        if (msg != null && msg.location != null && state != 0) {
            // Fixes are handled in arrival order on one background thread. handleLocation is
            // synchronized, so fixes queue behind any running calculation.
            locationExecutor.execute(() -> handleLocation(msg.location));
        }
    }

    /**
     * With idlePaused set in idle, idle is first left through setPaused, and the meter is then
     * paused from metering. That first step happens only after a first calculation. Pausing adds
     * marker 3, and resuming adds marker 4.
     */
    public synchronized void togglePause(boolean idlePaused) {
        if (idlePaused && state == 3) setPaused(false);
        if (state == 2) {
            addPoint(new GpsPoint(TimeUtils.getCurrentTimeMillis(), 3));
            if (!isContinuous()) {
                Location location = locationProvider.getRecentLocation();
                trackingReporter.recordWaypoint(getOrderId(), location, "простой на паузе", 6);
            }
            setState(4);
        } else if (state == 4) {
            if (!isContinuous()) {
                Location location = locationProvider.getRecentLocation();
                trackingReporter.recordWaypoint(getOrderId(), location, "возобновление просчета простоя (после паузы)", 7);
            }
            addPoint(new GpsPoint(TimeUtils.getCurrentTimeMillis(), 4));
            setState(2);
        }
    }

    // === private

    private synchronized void handleLocation(Location loc) {
        // A fix queued before stop is dropped.
        if (state == 0) return;

        // The track point goes to trip tracking only when GPS points are enabled for this tag.
        boolean allowLoc = gpsSettings.isGpsPointEnabledFor(tag);
        if (!isContinuous() && loc != null && allowLoc) {
            long geozoneId = fare.getGeozoneId();
            trackingReporter.recordTrackPoint(this.getOrderId(), loc, geozoneId);
        }
        GpsPoint point = new GpsPoint(loc);
        GpsPoint prevPoint = getLastPoint();
        // Fix times are forced strictly increasing. Example: last point at 1000 and a fix at 1000
        // or earlier gets 1001.
        if (point.time <= prevPoint.time) {
            point.time = prevPoint.time + 1;
        }
        lastPoint = point;
        points.add(point);
        if (!isContinuous()) {
            saveLocation(point.time, point.latitude, point.longitude, tag, String.valueOf(getOrderId()),
                    String.valueOf(fare.getGeozoneId()), String.valueOf(point.bearing), String.valueOf(point.speed),
                    String.valueOf(point.accuracy), point.provider);
        }
        settings.lock.updateDriverLocation(loc);
        trimHistory(point, prevPoint);

        // In idle, the first fix becomes the anchor, and later fixes are measured against it.
        if (state == 3) {
            if (idlePoint == null) {
                idlePoint = lastPoint;
            } else {
                float distance = idlePoint.distanceTo(lastPoint);
                if (distance > 100) {
                    switchIdle(false); // Если мы ушли больше чем на 100 метров - покидаем простой и начинает считать тариф
                }
            }
        }
    }

    /**
     * Clears the stored fix table, but not for continuous sessions.
     */
    private void commitStorage() {
        if (!isContinuous()) {
            synchronized (storage) {
                storage.clearProgress();
            }
        }
    }

    private void resetFlag() {
    }

    /**
     * Takes the storage lock so the delete does not interleave with inserts from saveLocation.
     */
    private void deleteFrom(long t) {
        synchronized (storage) {
            storage.deleteProgressByTime(t);
        }
    }

    /**
     * Walks back from the newest point, clearing progress until it reaches the latest idle-on
     * marker. It turns that marker into a plain point and removes its persisted key, so the short
     * idle is forgotten on restore too. With no such marker, all progress is cleared.
     */
    private void revertLastStop() {
        for (int i = points.size() - 1; i >= 0; i--) {
            GpsPoint point = points.get(i);
            point.progress = null;
            if (point.stationMarker == 1) {
                point.stationMarker = 0;
                AppInitializer.getInstance().removeValue(tag, "spoint " + point.time);
                break;
            }
        }
    }

    /**
     * Reads stored fixes from startTime on, in time order. Before each fix it applies pending
     * markers and fares timed at or before it, so both kinds interleave by time. It returns the
     * last marker seen, or mode unchanged if none was seen.
     */
    private int loadFromDatabase(int mode) {
        synchronized (storage) {
            SQLiteDatabase db = storage.getDatabase();
            Cursor cursor = db.query("tablProgressTaximetr", new String[]{"time", "lat", "lon"}, "time >= " + startTime, null, null, null, "time");
            if (cursor.moveToFirst()) {
                do {
                    GpsSample sample = new GpsSample(cursor.getLong(0), cursor.getDouble(1), cursor.getDouble(2));
                    GpsPoint point = new GpsPoint(sample);
                    while (pendingPoints.size() != 0 && pendingPoints.get(0).time <= point.time) {
                        mode = applyPoint(mode, pendingPoints.get(0));
                        pendingPoints.remove(0);
                        pendingPoints.trimToSize();
                    }
                    points.add(point);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }
        return mode;
    }

    /**
     * Only markers and fares join the list. A marker becomes the returned state, and an idle-on
     * marker also sets stateStartTime.
     */
    private int applyPoint(int state, GpsPoint point) {
        if (point.stationMarker != 0 || point.tariff != null) {
            points.add(point);
        }
        if (point.stationMarker != 0) {
            state = point.stationMarker;
        }
        if (point.stationMarker == 1) {
            stateStartTime = point.time;
        }
        return state;
    }

    /**
     * Adds an idle-on marker, which is persisted by addPoint.
     */
    private void addSpointNow() {
        final long now = TimeUtils.getCurrentTimeMillis();
        addPoint(new GpsPoint(now, 1));
    }

    // == Утилитные

    private synchronized void saveLocation(long time, double latitude, double longitude, String taximeterId, String orderId, String geozoneId, String bearing,
                                           String speed, String accuracy, String provider) {
        synchronized (storage) {
            storage.insertProgress(time, latitude, longitude, taximeterId, orderId, geozoneId, bearing, speed, accuracy, provider);
        }
    }

    @SuppressLint("DefaultLocale")
    private void addPoint(GpsPoint point) {
        // The time bump matches handleLocation, so the persisted key always holds a time later
        // than any point before it.
        GpsPoint prevPoint = getLastPoint();
        if (point.time <= prevPoint.time) {
            point.time = prevPoint.time + 1;
        }
        points.add(point);
        if (point.stationMarker != 0) {
            // Each marker or fare is persisted under a key holding its final, adjusted time, in
            // the form restorePair parses.
            String key = String.format("spoint %d", point.time);
            String value = String.format("%d", point.stationMarker);
            AppInitializer.getInstance().putValue(tag, key, value);
        } else if (point.tariff != null) {
            String key = String.format("fare %d", point.time);
            String value = new Gson().toJson(point.tariff);
            AppInitializer.getInstance().putValue(tag, key, value);
        }
    }

    /**
     * Every state change clears the acknowledgement flag in remote config.
     */
    private void setState(int newState) {
        settings.remoteConfig.stateAcknowledged = false;
        state = newState;
    }

    private synchronized void changeFare(ClassicTariff newFare, long timestamp) {
        if (state == 0) return;

        // Each existing fare point, in list order, has its basics copied onto a fresh copy of the
        // new fare. The last fare point's basics are applied last.
        for (GpsPoint point : points) {
            if (point.tariff != null) {
                ClassicTariff transition = new ClassicTariff(newFare);
                transition.copyBasics(point.tariff);
                newFare = transition;
            }
        }
        GpsPoint fareChange = new GpsPoint(newFare, timestamp);
        addPoint(fareChange);
        Location location;
        if (!isContinuous()) {
            location = locationProvider.getRecentLocation();
            trackingReporter.recordWaypoint(getOrderId(), location, "изменение/установка геозоны/тарифа", 2);
        }
        // The new fare becomes current only after its fare point has been added and persisted.
        fare = newFare;
    }

    private void trimHistory(GpsPoint point, GpsPoint prevPoint) {
        int cnt = points.size();
        // Needs more than three points and a previous point without state. Otherwise nothing is
        // removed.
        if (cnt > 3 && !prevPoint.hasState()) {
            ArrayList<GpsPoint> gpsPoints = points;
            // Because the new point is already appended, position cnt-2 is prevPoint itself. It is
            // removed only if neither it nor the point before it reports state, and only if the
            // stillness monitor reports no movement or the speed to the new fix fails
            // isUnrealisticSpeed.
            int pos = cnt - 2;
            GpsPoint gpsPoint = gpsPoints.get(pos - 1);
            if (!gpsPoint.hasState()) {
                boolean close = stillnessMonitor != null && !stillnessMonitor.isMoving();
                if (close || prevPoint.isUnrealisticSpeed(point)) {
                    prevPoint = points.remove(pos);
                    points.trimToSize();
                    if (!isContinuous()) {
                        deleteFrom(prevPoint.time);
                    }
                }
            }
        }
    }

    private GpsPoint getLastPoint() {
        // Relies on the list never being empty. Each start method adds the start point first.
        return points.get(points.size() - 1);
    }

    /**
     * Toggles between metering and idle. With toNormal set while paused, the pause is resumed
     * first, and idle is then entered from metering.
     */
    private synchronized void switchIdle(boolean toNormal) {
        if (toNormal) {
            if (state == 4) togglePause(false);
        }

        final long ts = TimeUtils.getCurrentTimeMillis();
        Location location;
        if (state == 3) {
            // Переход из простоя в обычный режим
            long idlePeriod = settings.remoteConfig.getTaximeterIdleTimeButtonSafeInterval() * 1000;
            // Example: a 60 s interval, idle entered at 10000 and now 50000. The gap of 40000 is
            // not over 60000, so revertLastStop drops the idle as if it never began. Past the
            // interval, marker 2 closes it.
            boolean beenIdle = ts - stateStartTime > idlePeriod;
            if (beenIdle) {
                addPoint(new GpsPoint(ts, 2));
                if (!isContinuous()) {
                    location = locationProvider.getRecentLocation();
                    trackingReporter.recordWaypoint(getOrderId(), location, "простой отключен", 5);
                }
            }
            else {
                revertLastStop();
            }
            setState(2);
        } else if (state == 2) {
            if (!isContinuous()) {
                location = locationProvider.getRecentLocation();
                trackingReporter.recordWaypoint(getOrderId(), location, "включен простой", 4);
            }
            addSpointNow();
            // The idle anchor is the newest fix, which the distance check in handleLocation
            // compares against.
            idlePoint = lastPoint;
            stateStartTime = ts;
            setState(3);
        }
    }

    private long getOrderId() {
        // The tag is the order's key, "departmentId orderId": its second token is the order id.
        // Another tag makes parsing throw.
        String[] contents = tag.split(" ");
        return Long.parseLong(contents[1]);
    }

    private boolean isContinuous() {
        // Continuous sessions use the partner tariff and skip tracking, storage and persisted
        // fixes.
        return getTag().endsWith("Cont");
    }
}
