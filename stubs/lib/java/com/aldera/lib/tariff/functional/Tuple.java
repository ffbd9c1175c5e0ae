// Stand-in for the maker's tariff library com.aldera.lib.tariff (not served), written from its callers in the app.
package com.aldera.lib.tariff.functional;

/** Two values handed back together. */
public final class Tuple<A, B> {
    public final A one;
    public final B two;

    public Tuple(A one, B two) {
        this.one = one;
        this.two = two;
    }
}
