package com.aldera.lib.tariff;

import com.aldera.lib.tariff.builtin.ExplanationOfGeoFencedItem;
import com.aldera.lib.tariff.functional.Tuple;
import com.aldera.lib.tariff.mobile.ITariff;
import com.aldera.lib.tariff.mobile.ITariffCondition;
import com.aldera.lib.tariff.mobile.ITariffInterval;
import com.aldera.lib.tariff.mobile.ITariffItem;
import com.aldera.lib.tariff.mobile.ITariffOption;
import com.aldera.lib.tariff.mobile.MobileTaximeterInitializer;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Fare rules of the tariff library stand-in. */
public class TariffCalculationTest {

    private static final long KM = 1000;
    private static final long MINUTE = 60000;

    // Top level: call 100, 20 per km, 5 per minute, minimum 200, 10 per idle minute.
    // Zone 7: call 50, 2 km included, 30 per km and 15 from the 10th km on, 10 per minute.
    private final Tariff tariff = new Tariff(4,
        Arrays.asList(item(12, 100), item(4, 20), item(5, 5), item(1, 200), item(6, 10)),
        new Condition(7, 4, Arrays.asList(item(12, 50), item(2, 2), item(4, 30, 10, 15), item(5, 10))));

    @Test
    public void distanceAndTimeArePricedByTheZone() {
        TaximeterFsmState main = ride(new TaximeterFsmStateBuilder(taximeter(tariff)).setUpInitialGeolocation(0), 12 * KM, 10 * MINUTE);
        assertEquals(new BigDecimal("390.00"), main.getCost()); // 100 + 12 * 20 + 10 * 5

        TaximeterFsmState zone = ride(new TaximeterFsmStateBuilder(taximeter(tariff)).setUpInitialGeolocation(7), 12 * KM, 10 * MINUTE);
        assertEquals(new BigDecimal("420.00"), zone.getCost()); // 50 + 8 * 30 + 2 * 15 + 10 * 10
        ExplanationOfGeoFencedItem distance = (ExplanationOfGeoFencedItem) zone.getExplanations().get(0);
        assertEquals(ItemType.TRAVEL_DISTANCE_UNIT_COST, distance.getType());
        assertEquals(7, distance.getDstGeolocationId());
        assertEquals(0, new BigDecimal("270").compareTo(distance.getAmount()));
        assertEquals(0, new BigDecimal("10").compareTo(distance.getUnit()));
        assertEquals(4, zone.getTracker().toList().size());
    }

    @Test
    public void shortRideCostsTheMinimum() {
        TaximeterFsmState state = ride(builder(0), KM, MINUTE);
        assertEquals(new BigDecimal("200.00"), state.getCost()); // 100 + 20 + 5 < 200
    }

    @Test
    public void idleIsChargedOnTopAndDifferentialCalcChargesDistanceOrTime() {
        TaximeterFsmState state = builder(0).build();
        state = state.taximeter.trackIdle(state, 3 * MINUTE);
        assertEquals(new BigDecimal("230.00"), state.getCost()); // minimum 200 + 3 * 10

        Tariff differential = new Tariff(3, Arrays.asList(item(4, 20), item(5, 5), item(11, 20)));
        TaximeterFsmState s = new TaximeterFsmStateBuilder(taximeter(differential)).build();
        s = s.taximeter.trackDistanceAndTime(s, 0, 1000, 1000, MINUTE, MINUTE);  // 60 km/h: distance
        s = s.taximeter.trackDistanceAndTime(s, 0, 100, 100, MINUTE, MINUTE);    // 6 km/h: time
        assertEquals(new BigDecimal("25.00"), s.getCost());
    }

    @Test
    public void modifiersThenDiscountsApply() {
        TaximeterFsmStateBuilder builder = builder(0)
            .setUpModifierMultiplied(new BigDecimal("1.2"))
            .setUpModifierFixed(new BigDecimal("50"))
            .setUpDiscountPercent(new BigDecimal("0.1"))
            .setUpDiscountFixed(new BigDecimal("15"));
        // (390 * 1.2 + 50) * 0.9 - 15
        assertEquals(new BigDecimal("451.20"), ride(builder, 12 * KM, 10 * MINUTE).getCost());
    }

    private TaximeterFsmStateBuilder builder(long geolocationId) {
        Tuple pair = MobileTaximeterInitializer.getInitializer(tariff, null, true).initialize();
        return ((TaximeterFsmStateBuilder) pair.two).setUpInitialGeolocation(geolocationId);
    }

    private static Taximeter taximeter(Tariff tariff) {
        return (Taximeter) MobileTaximeterInitializer.getInitializer(tariff, null, true).initialize().one;
    }

    /** Drives the distance and time in four equal steps. */
    private static TaximeterFsmState ride(TaximeterFsmStateBuilder builder, long distance, long time) {
        TaximeterFsmState state = builder.build();
        for (int i = 0; i < 4; i++) {
            state = state.taximeter.trackDistanceAndTime(state, 0, distance / 4, distance / 4, time / 4, time / 4);
        }
        return state;
    }

    private static Item item(int typeId, float fixed) {
        return new Item(typeId, fixed, null);
    }

    private static Item item(int typeId, float fixed, float threshold, float value) {
        return new Item(typeId, fixed, new Interval(threshold, value));
    }

    private static final class Interval implements ITariffInterval {
        final float threshold;
        final float value;

        Interval(float threshold, float value) {
            this.threshold = threshold;
            this.value = value;
        }

        @Override public float getThreshold() { return threshold; }
        @Override public float getValue() { return value; }
    }

    private static final class Item implements ITariffItem {
        final int typeId;
        final float fixed;
        final Interval interval;

        Item(int typeId, float fixed, Interval interval) {
            this.typeId = typeId;
            this.fixed = fixed;
            this.interval = interval;
        }

        @Override public int getTypeId() { return typeId; }
        @Override public float getFixed() { return fixed; }
        @Override public List<? extends ITariffInterval> getIntervals() {
            return interval == null ? null : Arrays.asList(interval);
        }
    }

    private static final class Condition implements ITariffCondition {
        final long geolocationId;
        final int calcTypeId;
        final List<ITariffItem> items;

        Condition(long geolocationId, int calcTypeId, List<ITariffItem> items) {
            this.geolocationId = geolocationId;
            this.calcTypeId = calcTypeId;
            this.items = items;
        }

        @Override public long getGeolocationId() { return geolocationId; }
        @Override public int getCalcTypeId() { return calcTypeId; }
        @Override public List<ITariffItem> getItems() { return items; }
    }

    private static final class Tariff implements ITariff {
        final int calcTypeId;
        final List<ITariffItem> items;
        final List<ITariffCondition> conditions = new ArrayList<>();

        Tariff(int calcTypeId, List<ITariffItem> items, ITariffCondition... conditions) {
            this.calcTypeId = calcTypeId;
            this.items = items;
            this.conditions.addAll(Arrays.asList(conditions));
        }

        @Override public TariffType getTypeId() { return TariffType.TAXIMETER; }
        @Override public long getMainGeolocationId() { return 0; }
        @Override public List<ITariffItem> getItems() { return items; }
        @Override public List<ITariffOption> getOptions() { return new ArrayList<>(); }
        @Override public int getCalcTypeId() { return calcTypeId; }
        @Override public int getTransferType() { return 0; }
        @Override public List<ITariffCondition> getConditions() { return conditions; }
    }
}
