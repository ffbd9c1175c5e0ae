// Stand-in for the maker's tariff library com.aldera.lib.tariff (not served), written from its callers in the app.
package com.aldera.lib.tariff;

/** Kind of a tariff, by the server's type id: 1 is a fixed price, every other id a taximeter tariff. */
public enum TariffType {
    FIXED,
    TAXIMETER;

    public static TariffType valueOf(int typeId) {
        return typeId == 1 ? FIXED : TAXIMETER;
    }
}
