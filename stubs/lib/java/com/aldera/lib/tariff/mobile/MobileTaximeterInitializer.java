// Stand-in for the maker's tariff library com.aldera.lib.tariff (not served), written from its callers in the app.
package com.aldera.lib.tariff.mobile;

import com.aldera.lib.tariff.Taximeter;
import com.aldera.lib.tariff.TaximeterFsmStateBuilder;
import com.aldera.lib.tariff.functional.Tuple;

/** Makes the taximeter of one ride and the builder of its first state. */
public final class MobileTaximeterInitializer {
    private final ITariff tariff;
    private final ITariffCheck check;
    private final boolean hasStops;

    private MobileTaximeterInitializer(ITariff tariff, ITariffCheck check, boolean hasStops) {
        this.tariff = tariff;
        this.check = check;
        this.hasStops = hasStops;
    }

    public static MobileTaximeterInitializer getInitializer(ITariff tariff, ITariffCheck check, boolean hasStops) {
        return new MobileTaximeterInitializer(tariff, check, hasStops);
    }

    /** The taximeter in one, the builder of its first state in two. */
    public Tuple<Taximeter, TaximeterFsmStateBuilder> initialize() {
        Taximeter taximeter = new Taximeter(tariff, check, hasStops);
        return new Tuple<>(taximeter, new TaximeterFsmStateBuilder(taximeter));
    }
}
