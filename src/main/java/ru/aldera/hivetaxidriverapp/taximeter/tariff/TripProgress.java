/*
 * Tracks an order's trip totals and taximeter state; each step builds a new TripProgress from the
 * stored one. The step constructor adds time and distance, prices a driving step on the tariff
 * curves into a ZoneTotals, and advances the library state. The state is transient, yet the step
 * reads stored.state, so a deserialized copy needs its state set again. Move values other than 0
 * and 1 leave the new state null.
 */
package ru.aldera.hivetaxidriverapp.taximeter.tariff;

import com.aldera.lib.tariff.Taximeter;
import com.aldera.lib.tariff.TaximeterFsmState;

import java.io.Serializable;

import ru.aldera.hivetaxidriverapp.address.OrderState;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffDTO;

public final class TripProgress implements Serializable {
    long startTime;
    /** The order revision the state was built for; a cached state of another revision is rebuilt. */
    long revision;
    transient TaximeterState state;
    public long elapsedTime = 0;
    public float distance = 0;

    TripProgress(OrderState order, WS_TariffDTO tc, long geolocationId) {
        this.state = TaximeterBuilder.createTaximeter(order, tc, geolocationId);
        this.startTime = order.receivedAt;
        this.revision = order.receivedAt;
    }

    TripProgress(TripProgress stored, long deltaTime, float deltaDist,
                 ClassicTariff tariff, int move, ZoneTotals result,
                 TaximeterState updated, boolean paused, Taximeter2 engine) {
        this.startTime = stored.startTime;
        this.revision = stored.revision;
        // A zero time step counts as 1 ms, so the speed below never divides by zero.
        long deltaMs = deltaTime == 0 ? 1 : deltaTime;
        this.elapsedTime = stored.elapsedTime + deltaMs;
        this.distance = stored.distance + deltaDist;
        long moveTime = deltaMs;
        float moveDist = deltaDist;

        // km/h
        float speed = deltaDist * 1000f / deltaMs * 3.6f;
        // Meters per millisecond times 1000 gives m/s, and times 3.6 gives km/h: 50 m in 5000 ms
        // is 36 km/h. In mode 0 with a limit of 20 that step bills only distance, a limit of -1
        // always bills only time, and other modes bill both.
        if (tariff.mode == 0) {
            // Above the speed limit only distance counts, otherwise only time.
            if (tariff.speedLimit != -1 && !(speed <= tariff.speedLimit)) {
                moveTime = 0;
            } else {
                moveDist = 0;
            }
        }

        Taximeter meter = stored.state.taximeter;
        TaximeterFsmState s = stored.state.state;

        if (move == 0) {
            // Driving.
            if (tariff.distanceCurve == null) tariff.normalize();
            // With rates of 30 from 0 km and 20 from 1 km, 900 m already driven plus a 200 m step
            // integrates over 0.9 to 1.1 km to (0.1×30 + 0.1×20) / 0.2 = 25, so the step costs 0.2
            // × 25 = 5.
            float startKm = result.distanceMeters / 1000f;
            float distRate = tariff.distanceCurve.integrate(startKm,
                (result.distanceMeters + moveDist) / 1000f);
            float startMin = result.timeMillis / 1000 / 60f;
            float timeRateMin = tariff.timeCurve.integrate(startMin,
                (result.timeMillis + moveTime) / 1000 / 60f);
            result.distanceCost += (moveDist / 1000f) * distRate;
            result.timeCost += (moveTime / 60000f) * timeRateMin;
            result.distanceMeters += moveDist;
            result.timeMillis += moveTime;

            // A state passed in wins and a finished one stays a finished placeholder. Otherwise
            // the meter tracks both the billed and the raw distance, cut to whole meters, and both
            // times.
            if (updated != null) {
                this.state = updated;
            } else if (stored.state.finished) {
                this.state = new TaximeterState(true);
            } else {
                long totalTime = result.totalMillis >= 0 ? result.totalMillis : 0;
                this.state = new TaximeterState(meter, meter.trackDistanceAndTime(s, totalTime,
                    (long) moveDist, (long) deltaDist, moveTime, deltaMs));
            }
        } else if (move == 1) {
            // Idle.
            if (paused) {
                // A paused idle step arms the engine's pendingReset, adds no idle time and tracks
                // 0 ms.
                engine.pendingReset = true;
                if (updated != null) {
                    this.state = updated;
                } else if (stored.state.finished) {
                    this.state = new TaximeterState(true);
                } else {
                    this.state = new TaximeterState(meter, meter.trackIdle(s, 0));
                }
            } else {
                result.idleMillis += deltaMs;
                if (updated != null) {
                    this.state = updated;
                } else if (stored.state.finished) {
                    this.state = new TaximeterState(true);
                } else {
                    this.state = new TaximeterState(meter, meter.trackIdle(s, deltaMs));
                    // Once a pause has armed pendingReset, unpaused idle steps mark the new state
                    // finished.
                    if (engine.pendingReset) this.state.finished = true;
                }
            }
        }
    }
}
