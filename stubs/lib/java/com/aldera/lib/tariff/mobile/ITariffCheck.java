// Stand-in for the maker's tariff library com.aldera.lib.tariff (not served), written from its callers in the app.
package com.aldera.lib.tariff.mobile;

import java.math.BigDecimal;

/** The order's check: the price the server reckoned for the route. */
public interface ITariffCheck {
    /** True when the check prices the whole route. */
    boolean isComplete();

    /** The price of the route; null when the server gave none. */
    BigDecimal getTotal();
}
