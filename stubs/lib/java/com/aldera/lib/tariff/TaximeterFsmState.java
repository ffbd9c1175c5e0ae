// Stand-in for the maker's tariff library com.aldera.lib.tariff (not served), written from its callers in the app.
package com.aldera.lib.tariff;

import com.aldera.lib.tariff.builtin.ExplanationOfGeoFencedItem;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

/**
 * What a ride has been charged so far. Immutable: the taximeter's track calls return a new state,
 * so a state can be kept and tracked on again later.
 */
public final class TaximeterFsmState {
    final Taximeter taximeter;
    final long geolocationId;
    /** Charged distance (m), its money and its billable km. */
    final long chargedDistance;
    final BigDecimal distanceAmount;
    final BigDecimal distanceUnits;
    /** Charged time (ms), its money and its billable minutes. */
    final long chargedTime;
    final BigDecimal timeAmount;
    final BigDecimal timeUnits;
    /** Time the ride has taken, driving and idle (ms). */
    final long elapsedTime;
    final long idleTime;
    final BigDecimal idleAmount;
    final BigDecimal modifierFixed;
    final BigDecimal modifierMultiplied;
    final BigDecimal discountFixed;
    final BigDecimal discountPercent;
    final Tracker tracker;

    TaximeterFsmState(Taximeter taximeter, long geolocationId,
                      long chargedDistance, BigDecimal distanceAmount, BigDecimal distanceUnits,
                      long chargedTime, BigDecimal timeAmount, BigDecimal timeUnits,
                      long elapsedTime, long idleTime, BigDecimal idleAmount,
                      BigDecimal modifierFixed, BigDecimal modifierMultiplied,
                      BigDecimal discountFixed, BigDecimal discountPercent, Tracker tracker) {
        this.taximeter = taximeter;
        this.geolocationId = geolocationId;
        this.chargedDistance = chargedDistance;
        this.distanceAmount = distanceAmount;
        this.distanceUnits = distanceUnits;
        this.chargedTime = chargedTime;
        this.timeAmount = timeAmount;
        this.timeUnits = timeUnits;
        this.elapsedTime = elapsedTime;
        this.idleTime = idleTime;
        this.idleAmount = idleAmount;
        this.modifierFixed = modifierFixed;
        this.modifierMultiplied = modifierMultiplied;
        this.discountFixed = discountFixed;
        this.discountPercent = discountPercent;
        this.tracker = tracker;
    }

    /** The fare so far, modifiers and discounts applied, rounded. */
    public BigDecimal getCost() {
        return taximeter.cost(this);
    }

    /** The distance, time and idle lines of the fare; distance and time carry their zone. */
    public List<ExplanationItem> getExplanations() {
        List<ExplanationItem> items = new ArrayList<>();
        items.add(new ExplanationOfGeoFencedItem(ItemType.TRAVEL_DISTANCE_UNIT_COST, distanceAmount, distanceUnits, geolocationId));
        items.add(new ExplanationOfGeoFencedItem(ItemType.TRAVEL_TIME_UNIT_COST, timeAmount, timeUnits, geolocationId));
        items.add(new ExplanationItem(ItemType.IDLE_TIME_UNIT_COST, idleAmount,
            BigDecimal.valueOf(idleTime).divide(BigDecimal.valueOf(Taximeter.MILLIS_PER_MINUTE), MathContext.DECIMAL64)));
        return items;
    }

    public Inclusion getInclusion() {
        return new Inclusion(taximeter.freeTime(this));
    }

    /** The inputs this state was tracked from. */
    public Tracker getTracker() {
        return tracker;
    }
}
