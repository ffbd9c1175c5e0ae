// Stand-in for the maker's tariff library com.aldera.lib.tariff (not served), written from its callers in the app.
package com.aldera.lib.tariff.mobile;

import com.aldera.lib.tariff.TariffType;

import java.util.List;

/**
 * A tariff as the taximeter reads it. Its items are the rates of the tariff; a condition (a geo
 * zone) replaces them with its own items for rides in that zone.
 */
public interface ITariff {
    TariffType getTypeId();

    /** The geolocation of the condition with the highest priority. */
    long getMainGeolocationId();

    List<ITariffItem> getItems();

    /** The options of the order, each adding its cost to the fare. */
    List<ITariffOption> getOptions();

    /** 1 distance only, 2 time only, 3 distance above the speed limit else time, 4 both. */
    int getCalcTypeId();

    int getTransferType();

    List<ITariffCondition> getConditions();
}
