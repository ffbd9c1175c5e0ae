// Stand-in for the maker's tariff library com.aldera.lib.tariff (not served), written from its callers in the app.
package com.aldera.lib.tariff.mobile;

/** A rate that applies from its threshold (km or minutes of the ride) up to the next one. */
public interface ITariffInterval {
    float getThreshold();

    float getValue();
}
