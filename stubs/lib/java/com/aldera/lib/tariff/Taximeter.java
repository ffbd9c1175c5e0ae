// Stand-in for the maker's tariff library com.aldera.lib.tariff (not served), written from its callers in the app.
package com.aldera.lib.tariff;

import com.aldera.lib.tariff.mobile.ITariff;
import com.aldera.lib.tariff.mobile.ITariffCheck;
import com.aldera.lib.tariff.mobile.ITariffCondition;
import com.aldera.lib.tariff.mobile.ITariffInterval;
import com.aldera.lib.tariff.mobile.ITariffItem;
import com.aldera.lib.tariff.mobile.ITariffOption;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Prices a ride by one tariff. It keeps no ride data itself: each track call takes a state and
 * returns the next one, and a state answers its cost.
 *
 * The fare: the call cost plus the distance beyond the included distance at the zone's rate per
 * km plus the time beyond the included time at its rate per minute, raised to the minimum; then
 * idle minutes at the idle rate and the options' costs are added, the multiplied and fixed
 * modifiers applied, the percent and fixed discounts taken off (never below zero), and the result
 * rounded to the rounding step (else to cents). When the check prices the route of a fixed-price
 * tariff, that price stands for the call, distance, time and minimum.
 */
public final class Taximeter {
    static final int ITEM_MINIMUM = 1;
    static final int ITEM_INCLUDED_DISTANCE = 2;
    static final int ITEM_INCLUDED_TIME = 3;
    static final int ITEM_DISTANCE_COST = 4;
    static final int ITEM_TIME_COST = 5;
    static final int ITEM_IDLE_COST = 6;
    static final int ITEM_ROUND_COST = 9;
    static final int ITEM_SPEED_LIMIT = 11;
    static final int ITEM_CALL_COST = 12;

    static final int CALC_DISTANCE = 1;
    static final int CALC_TIME = 2;
    static final int CALC_DIFFERENTIAL = 3;

    static final long METERS_PER_KM = 1000;
    static final long MILLIS_PER_MINUTE = 60000;

    private final ITariff tariff;
    private final Zone tariffZone;
    private final Map<Long, Zone> zones = new HashMap<>();
    private final BigDecimal knownPrice;
    private final BigDecimal optionsCost;

    /**
     * @param check     the order's check; with a fixed-price tariff its complete total is the price
     * @param hasStops  the route has more than one address, so a price for it can stand
     */
    public Taximeter(ITariff tariff, ITariffCheck check, boolean hasStops) {
        this.tariff = tariff;
        List<ITariffItem> items = tariff.getItems();
        tariffZone = new Zone(tariff.getCalcTypeId(), items);
        for (ITariffCondition condition : tariff.getConditions()) {
            List<ITariffItem> conditionItems = condition.getItems();
            // The first condition of a geolocation wins, and its items replace the tariff's.
            zones.putIfAbsent(condition.getGeolocationId(),
                new Zone(condition.getCalcTypeId(), conditionItems != null ? conditionItems : items));
        }
        knownPrice = tariff.getTypeId() == TariffType.FIXED && hasStops && check != null && check.isComplete()
            ? check.getTotal() : null;
        BigDecimal options = BigDecimal.ZERO;
        for (ITariffOption option : tariff.getOptions()) {
            options = options.add(decimal(option.getCost()));
        }
        optionsCost = options;
    }

    long getMainGeolocationId() {
        return tariff.getMainGeolocationId();
    }

    /** Drives on: distance and time are charged as the zone's calculation type says. */
    public TaximeterFsmState trackDistanceAndTime(TaximeterFsmState state, long totalTime, long distance,
                                                  long actualDistance, long time, long actualTime) {
        Zone zone = zoneOf(state.geolocationId);
        boolean chargeDistance;
        boolean chargeTime;
        switch (zone.calcTypeId) {
            case CALC_DISTANCE:
                chargeDistance = true;
                chargeTime = false;
                break;
            case CALC_TIME:
                chargeDistance = false;
                chargeTime = true;
                break;
            case CALC_DIFFERENTIAL:
                // Above the speed limit the distance is charged, else the time.
                chargeDistance = isAboveSpeedLimit(zone, actualDistance, actualTime);
                chargeTime = !chargeDistance;
                break;
            default:
                chargeDistance = true;
                chargeTime = true;
        }
        if (knownPrice != null) {
            chargeDistance = false;
            chargeTime = false;
        }
        long d = chargeDistance ? Math.max(0, distance) : 0;
        long t = chargeTime ? Math.max(0, time) : 0;
        BigDecimal[] distanceCharge = zone.charge(ITEM_DISTANCE_COST, ITEM_INCLUDED_DISTANCE,
            state.chargedDistance, state.chargedDistance + d, METERS_PER_KM);
        BigDecimal[] timeCharge = zone.charge(ITEM_TIME_COST, ITEM_INCLUDED_TIME,
            state.chargedTime, state.chargedTime + t, MILLIS_PER_MINUTE);
        TrackInput input = new TrackInput(TrackInput.KIND_TRACK, state.geolocationId, totalTime,
            distance, actualDistance, time, actualTime);
        return new TaximeterFsmState(this, state.geolocationId,
            state.chargedDistance + d, state.distanceAmount.add(distanceCharge[0]), state.distanceUnits.add(distanceCharge[1]),
            state.chargedTime + t, state.timeAmount.add(timeCharge[0]), state.timeUnits.add(timeCharge[1]),
            state.elapsedTime + Math.max(0, actualTime), state.idleTime, state.idleAmount,
            state.modifierFixed, state.modifierMultiplied, state.discountFixed, state.discountPercent,
            state.tracker.add(input));
    }

    /** Stands idle for the given milliseconds, charged at the zone's idle rate per minute. */
    public TaximeterFsmState trackIdle(TaximeterFsmState state, long idle) {
        long i = Math.max(0, idle);
        BigDecimal rate = zoneOf(state.geolocationId).value(ITEM_IDLE_COST);
        BigDecimal amount = rate == null ? BigDecimal.ZERO
            : rate.multiply(BigDecimal.valueOf(i)).divide(BigDecimal.valueOf(MILLIS_PER_MINUTE), MathContext.DECIMAL64);
        TrackInput input = new TrackInput(TrackInput.KIND_IDLE, state.geolocationId, 0, 0, 0, idle, idle);
        return new TaximeterFsmState(this, state.geolocationId,
            state.chargedDistance, state.distanceAmount, state.distanceUnits,
            state.chargedTime, state.timeAmount, state.timeUnits,
            state.elapsedTime + i, state.idleTime + i, state.idleAmount.add(amount),
            state.modifierFixed, state.modifierMultiplied, state.discountFixed, state.discountPercent,
            state.tracker.add(input));
    }

    BigDecimal cost(TaximeterFsmState state) {
        Zone zone = zoneOf(state.geolocationId);
        BigDecimal cost;
        if (knownPrice != null) {
            cost = knownPrice;
        } else {
            cost = orZero(zone.value(ITEM_CALL_COST)).add(state.distanceAmount).add(state.timeAmount);
            BigDecimal minimum = zone.value(ITEM_MINIMUM);
            if (minimum != null && cost.compareTo(minimum) < 0) cost = minimum;
            cost = cost.add(optionsCost);
        }
        cost = cost.add(state.idleAmount);
        if (state.modifierMultiplied != null) cost = cost.multiply(state.modifierMultiplied);
        if (state.modifierFixed != null) cost = cost.add(state.modifierFixed);
        if (state.discountPercent != null) cost = cost.subtract(cost.multiply(state.discountPercent));
        if (state.discountFixed != null) cost = cost.subtract(state.discountFixed);
        if (cost.signum() < 0) cost = BigDecimal.ZERO;
        BigDecimal step = zone.value(ITEM_ROUND_COST);
        if (step != null && step.signum() > 0) {
            cost = cost.divide(step, 0, RoundingMode.HALF_UP).multiply(step);
        }
        return cost.setScale(2, RoundingMode.HALF_UP);
    }

    long freeTime(TaximeterFsmState state) {
        BigDecimal included = zoneOf(state.geolocationId).value(ITEM_INCLUDED_TIME);
        if (included == null || included.signum() <= 0) return 0;
        long includedMillis = included.multiply(BigDecimal.valueOf(MILLIS_PER_MINUTE)).longValue();
        return Math.max(0, includedMillis - state.elapsedTime);
    }

    /** The zone of a geolocation; one that no condition names rides on the tariff's own items. */
    Zone zoneOf(long geolocationId) {
        Zone zone = zones.get(geolocationId);
        return zone != null ? zone : tariffZone;
    }

    private static boolean isAboveSpeedLimit(Zone zone, long distance, long time) {
        BigDecimal limit = orZero(zone.value(ITEM_SPEED_LIMIT));
        if (time <= 0) return distance > 0;
        // metres per millisecond times 3600 is km/h
        return distance * 3600.0 / time > limit.doubleValue();
    }

    private static BigDecimal orZero(BigDecimal value) {
        return value != null ? value : BigDecimal.ZERO;
    }

    /** The decimal a float reads as (0.1f gives 0.1). */
    static BigDecimal decimal(float value) {
        return new BigDecimal(Float.toString(value));
    }

    /** The items in force in one zone, and its calculation type. */
    static final class Zone {
        final int calcTypeId;
        private final Map<Integer, ITariffItem> items = new HashMap<>();

        Zone(int calcTypeId, List<ITariffItem> items) {
            this.calcTypeId = calcTypeId;
            if (items != null) {
                for (ITariffItem item : items) this.items.putIfAbsent(item.getTypeId(), item);
            }
        }

        BigDecimal value(int typeId) {
            ITariffItem item = items.get(typeId);
            return item != null ? decimal(item.getFixed()) : null;
        }

        /**
         * Money and billable units (km or minutes) for moving the charged total from {@code from}
         * to {@code to} (metres or milliseconds) at the rate item, after the included amount.
         */
        BigDecimal[] charge(int rateType, int includedType, long from, long to, long unitSize) {
            ITariffItem rate = items.get(rateType);
            BigDecimal unit = BigDecimal.valueOf(unitSize);
            BigDecimal included = value(includedType);
            BigDecimal start = BigDecimal.valueOf(from);
            BigDecimal end = BigDecimal.valueOf(to);
            if (included != null && included.signum() > 0) {
                BigDecimal free = included.multiply(unit);
                start = start.max(free);
                end = end.max(free);
            }
            if (rate == null || end.compareTo(start) <= 0) {
                return new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO};
            }
            BigDecimal units = end.subtract(start).divide(unit, MathContext.DECIMAL64);
            return new BigDecimal[]{integrate(rate, start, end, unit), units};
        }

        /** Each interval's rate applies from its threshold up to the next; below them the fixed rate. */
        private static BigDecimal integrate(ITariffItem rate, BigDecimal start, BigDecimal end, BigDecimal unit) {
            List<ITariffInterval> intervals = new ArrayList<>();
            if (rate.getIntervals() != null) intervals.addAll(rate.getIntervals());
            intervals.sort((a, b) -> Float.compare(a.getThreshold(), b.getThreshold()));
            BigDecimal total = BigDecimal.ZERO;
            BigDecimal x = start;
            while (x.compareTo(end) < 0) {
                BigDecimal value = decimal(rate.getFixed());
                BigDecimal next = end;
                for (ITariffInterval interval : intervals) {
                    BigDecimal threshold = decimal(interval.getThreshold()).multiply(unit);
                    if (threshold.compareTo(x) <= 0) {
                        value = decimal(interval.getValue());
                    } else {
                        next = next.min(threshold);
                        break;
                    }
                }
                total = total.add(value.multiply(next.subtract(x)));
                x = next;
            }
            return total.divide(unit, MathContext.DECIMAL64);
        }
    }
}
