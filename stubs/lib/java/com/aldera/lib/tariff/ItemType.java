// Stand-in for the maker's tariff library com.aldera.lib.tariff (not served), written from its callers in the app.
package com.aldera.lib.tariff;

/** What a line of a fare's explanation charges for. */
public enum ItemType {
    /** Distance beyond the included distance, in km, at the zone's distance rate. */
    TRAVEL_DISTANCE_UNIT_COST,
    /** Time beyond the included time, in minutes, at the zone's time rate. */
    TRAVEL_TIME_UNIT_COST,
    /** Idle time, in minutes, at the zone's idle rate. */
    IDLE_TIME_UNIT_COST
}
