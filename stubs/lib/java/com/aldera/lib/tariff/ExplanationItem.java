// Stand-in for the maker's tariff library com.aldera.lib.tariff (not served), written from its callers in the app.
package com.aldera.lib.tariff;

import java.math.BigDecimal;

/** One line of a fare: what it charges for, how many units and the money they cost. */
public class ExplanationItem {
    private final ItemType type;
    private final BigDecimal amount;
    private final BigDecimal unit;

    public ExplanationItem(ItemType type, BigDecimal amount, BigDecimal unit) {
        this.type = type;
        this.amount = amount;
        this.unit = unit;
    }

    public ItemType getType() {
        return type;
    }

    /** The money this line adds to the fare. */
    public BigDecimal getAmount() {
        return amount;
    }

    /** The units charged (km or minutes). */
    public BigDecimal getUnit() {
        return unit;
    }
}
