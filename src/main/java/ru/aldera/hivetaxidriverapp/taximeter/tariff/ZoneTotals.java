package ru.aldera.hivetaxidriverapp.taximeter.tariff;

import java.math.BigDecimal;

/**
 * Running totals of one part of a ride: per tariff (CalcResult.getCredit, added up step by step
 * by TripProgress) or per geo zone (CalcResult.zoneOf, from the fare's explanation items).
 */
public final class ZoneTotals {
    /** Money and billable units of the distance and time items. */
    public BigDecimal distanceAmount = BigDecimal.ZERO;
    public BigDecimal distanceUnits = BigDecimal.ZERO;
    public BigDecimal timeAmount = BigDecimal.ZERO;
    public BigDecimal timeUnits = BigDecimal.ZERO;

    /** Metres and milliseconds charged, time of the ride and idle time (ms). */
    public long distanceMeters;
    public long timeMillis;
    public long totalMillis;
    public long idleMillis;

    /** Cost by the tariff's distance and time curves. */
    public float distanceCost;
    public float timeCost;
}
