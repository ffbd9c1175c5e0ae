package ru.aldera.hivetaxidriverapp.taximeter.tariff;

import com.aldera.lib.tariff.TaximeterFsmState;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;

import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Tariff;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffCheck;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_TariffDTO;

/**
 * One reading of a taximeter: what Taximeter2.computeResult found for an order at a moment, and
 * the order's payment settings that the finish screen adds before the order is completed.
 */
public final class CalcResult {
    /** Engine state: 2 running, 3 idle, 4 idle paused. */
    public int state;
    /** Idle is on and still inside its timeout; idleTimeLeft is what remains of it (ms). */
    public boolean idleActive;
    public long idleTimeLeft;
    /** The ride up to the moment of the reading; its distance is in metres. */
    public TripProgress progress;
    /** The fare charged so far, set by TaximeterBuilder.complete. */
    public TaximeterFsmState fare;

    /** Copied from the order. */
    public Object costDetails;
    public Object discountDetails;
    public Object orderOptions;
    public Object orderServices;
    public Object extraCharges;

    /** Payment settings of the order, set on the finish screen. */
    public WS_TariffDTO tariffDto;
    public WS_Tariff tariff;
    public String payOption;
    public WS_TariffCheck check;
    public Float payWithBonuses;
    public boolean notCash;
    public boolean editable;

    private final LinkedHashMap<Long, ZoneTotals> credits = new LinkedHashMap<>();
    private final HashMap<Long, ZoneTotals> zones = new HashMap<>();

    /**
     * The totals of the geozone; made on first use.
     */
    ZoneTotals getCredit(long geozoneId) {
        ZoneTotals totals = credits.get(geozoneId);
        if (totals == null) {
            totals = new ZoneTotals();
            credits.put(geozoneId, totals);
        }
        return totals;
    }

    /**
     * The totals of a geo zone; made on first use.
     */
    ZoneTotals zoneOf(long geolocationId) {
        ZoneTotals totals = zones.get(geolocationId);
        if (totals == null) {
            totals = new ZoneTotals();
            zones.put(geolocationId, totals);
        }
        return totals;
    }

    /** The fare so far; zero before the first step was priced. */
    public BigDecimal getCost() {
        return fare != null ? fare.getCost() : BigDecimal.ZERO;
    }

    /** Idle time of the ride over all its tariffs (ms). */
    public long getIdleMillis() {
        long idle = 0;
        for (ZoneTotals totals : credits.values()) idle += totals.idleMillis;
        return idle;
    }

    /** Time of the ride (ms). */
    public long getDurationMillis() {
        return progress != null ? progress.elapsedTime : 0;
    }
}
