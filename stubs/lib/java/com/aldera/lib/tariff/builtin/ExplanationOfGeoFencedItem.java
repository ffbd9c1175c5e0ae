// Stand-in for the maker's tariff library com.aldera.lib.tariff (not served), written from its callers in the app.
package com.aldera.lib.tariff.builtin;

import com.aldera.lib.tariff.ExplanationItem;
import com.aldera.lib.tariff.ItemType;

import java.math.BigDecimal;

/** A fare line priced by the rates of one geo zone (the tariff condition of that geolocation). */
public final class ExplanationOfGeoFencedItem extends ExplanationItem {
    private final long dstGeolocationId;

    public ExplanationOfGeoFencedItem(ItemType type, BigDecimal amount, BigDecimal unit, long dstGeolocationId) {
        super(type, amount, unit);
        this.dstGeolocationId = dstGeolocationId;
    }

    public long getDstGeolocationId() {
        return dstGeolocationId;
    }
}
