// Stand-in for the maker's tariff library com.aldera.lib.tariff (not served), written from its callers in the app.
package com.aldera.lib.tariff;

import java.math.BigDecimal;

/**
 * Sets up the first state of a ride. Each setter replaces its earlier value. A multiplied modifier
 * multiplies the fare, a fixed one adds to it; a percent discount is the share taken off as a
 * fraction (0.15 takes off 15 %), a fixed one an amount.
 */
public final class TaximeterFsmStateBuilder {
    private final Taximeter taximeter;
    private Long geolocationId;
    private BigDecimal modifierFixed;
    private BigDecimal modifierMultiplied;
    private BigDecimal discountFixed;
    private BigDecimal discountPercent;

    public TaximeterFsmStateBuilder(Taximeter taximeter) {
        this.taximeter = taximeter;
    }

    public TaximeterFsmStateBuilder setUpInitialGeolocation(long geolocationId) {
        this.geolocationId = geolocationId;
        return this;
    }

    public TaximeterFsmStateBuilder setUpModifierFixed(BigDecimal value) {
        this.modifierFixed = value;
        return this;
    }

    public TaximeterFsmStateBuilder setUpModifierMultiplied(BigDecimal value) {
        this.modifierMultiplied = value;
        return this;
    }

    public TaximeterFsmStateBuilder setUpDiscountFixed(BigDecimal value) {
        this.discountFixed = value;
        return this;
    }

    public TaximeterFsmStateBuilder setUpDiscountPercent(BigDecimal value) {
        this.discountPercent = value;
        return this;
    }

    /** Without an initial geolocation the ride starts in the tariff's main one. */
    public TaximeterFsmState build() {
        long geolocation = geolocationId != null ? geolocationId : taximeter.getMainGeolocationId();
        return new TaximeterFsmState(taximeter, geolocation,
            0, BigDecimal.ZERO, BigDecimal.ZERO,
            0, BigDecimal.ZERO, BigDecimal.ZERO,
            0, 0, BigDecimal.ZERO,
            modifierFixed, modifierMultiplied, discountFixed, discountPercent, Tracker.EMPTY);
    }
}
