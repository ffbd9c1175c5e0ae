// Stand-in for the maker's tariff library com.aldera.lib.tariff (not served), written from its callers in the app.
package com.aldera.lib.tariff.mobile;

import java.util.List;

/**
 * One item of a tariff, by type id: 1 minimum cost, 2 included distance (km), 3 included time
 * (minutes), 4 cost per km, 5 cost per minute, 6 cost per idle minute, 9 cost rounding step,
 * 11 speed limit (km/h), 12 cost of the call (boarding).
 */
public interface ITariffItem {
    int getTypeId();

    /** The item's value; for a rate with intervals, the rate below the lowest threshold. */
    float getFixed();

    /** Rates by threshold (km or minutes of the ride); null or empty for a flat rate. */
    List<? extends ITariffInterval> getIntervals();
}
