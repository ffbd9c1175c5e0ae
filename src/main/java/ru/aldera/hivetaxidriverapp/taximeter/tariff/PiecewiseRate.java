package ru.aldera.hivetaxidriverapp.taximeter.tariff;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffItemDTO;

/**
 * A piecewise-constant rate over one tariff dimension (distance in km or time
 * in minutes): each threshold's rate applies from it up to the next one.
 *
 * A null {@code thresholds} table means a single flat rate ({@link #fixedValue}).
 */
public final class PiecewiseRate {

    @SerializedName("a1")
    public Float fixedValue;

    @SerializedName("a2")
    Threshold[] thresholds;

    public static final class Threshold {
        @SerializedName("a1")
        float threshold;

        @SerializedName("a2")
        public float value;

        Threshold(float threshold, float value) {
            this.threshold = threshold;
            this.value = value;
        }
    }

    public PiecewiseRate() {}

    /** Builds the rate from a tariff item: its fixed rate and its thresholds, sorted. */
    public PiecewiseRate(WS_TariffItemDTO dto) {
        // A null dto leaves both fields null, which gives a zero rate everywhere.
        if (dto == null) return;
        fixedValue = dto.fixed;
        if (dto.intervals != null && dto.intervals.length > 0) {
            thresholds = new Threshold[dto.intervals.length];
            for (int i = 0; i < dto.intervals.length; i++) {
                thresholds[i] = new Threshold(dto.intervals[i].threshold, dto.intervals[i].value);
            }
            // integrate relies on this ascending order when it builds its cut list.
            Arrays.sort(thresholds, (a, b) -> Float.compare(a.threshold, b.threshold));
        }
    }

    /** Flat rate from a legacy scalar (a5/a6); null gives a zero rate. */
    PiecewiseRate(Float legacyScalar) {
        fixedValue = legacyScalar;
    }

    /** Rate at {@code x}: that of the highest threshold <= x, or fixedValue without thresholds. */
    private float valueAt(float x) {
        // best starts at 0, so negative thresholds never match, and below the lowest threshold the
        // rate is 0. With thresholds present, fixedValue is ignored. For example, {0: 10, 5: 8}
        // gives 10 at x = 3 and 8 at x = 7.
        float v = 0;
        float best = 0;
        if (thresholds != null) {
            for (Threshold t : thresholds) {
                if (t.threshold >= best && t.threshold <= x) {
                    best = t.threshold;
                    v = t.value;
                }
            }
        } else if (fixedValue != null) {
            v = fixedValue;
        }
        return v;
    }

    private ArrayList<Threshold> thresholdsBetween(float x0, float x1) {
        ArrayList<Threshold> list = new ArrayList<>();
        // thresholds is non-null here: without them both ends read fixedValue, so integrate
        // returns early.
        for (Threshold t : thresholds) {
            if (t.threshold > x0 && t.threshold < x1) {
                list.add(t);
            }
        }
        return list;
    }

    /** Mean rate across [x0, x1], weighted by length (x in the curve's unit). */
    float integrate(float x0, float x1) {
        float v0 = valueAt(x0);
        float v1 = valueAt(x1);
        if (v0 == v1 && (thresholds == null || thresholdsBetween(x0, x1).isEmpty())) return v0;

        ArrayList<Threshold> cuts = thresholdsBetween(x0, x1);
        // Each segment uses the rate of its left endpoint.
        cuts.add(0, new Threshold(x0, v0));
        cuts.add(new Threshold(x1, v1));
        float total = 0;
        for (int i = 0; i < cuts.size() - 1; i++) {
            total += (cuts.get(i + 1).threshold - cuts.get(i).threshold) * cuts.get(i).value;
        }
        // Equal ends give equal rates and return early, so x1 == x0 never reaches this division.
        // For example, {0: 10, 5: 8} over [4, 6] gives (1 * 10 + 1 * 8) / 2 = 9.
        return total / (x1 - x0);
    }
}
