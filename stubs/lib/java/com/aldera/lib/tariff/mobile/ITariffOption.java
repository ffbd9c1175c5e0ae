// Stand-in for the maker's tariff library com.aldera.lib.tariff (not served), written from its callers in the app.
package com.aldera.lib.tariff.mobile;

/** An order option priced by the tariff. */
public interface ITariffOption {
    /** The amount the option adds to the fare. */
    float getCost();
}
