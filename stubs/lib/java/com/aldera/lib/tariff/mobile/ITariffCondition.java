// Stand-in for the maker's tariff library com.aldera.lib.tariff (not served), written from its callers in the app.
package com.aldera.lib.tariff.mobile;

import java.util.List;

/** A geo zone of a tariff with its own calculation type and items. */
public interface ITariffCondition {
    long getGeolocationId();

    int getCalcTypeId();

    /** The zone's items, which replace the tariff's; null leaves the tariff's items in force. */
    List<ITariffItem> getItems();
}
