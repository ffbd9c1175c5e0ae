/*
 * Holds per-order alert flags and ranks ride statuses for comparison, with status 2 ranked after
 * all others.
 */
package ru.aldera.hivetaxidriverapp.tracking;

// State holder for order monitoring
public final class OrderState {
    private static final int[] statusOrder = {0, 1, 3, 4, 5, 6, 7, 2};

    public boolean alertShown = false;
    public int count = 0;

    public static int compareStatus(int s1, int s2) {
        if (s1 == s2) return 0;
        return statusOrder[s1] > statusOrder[s2] ? 1 : -1;
    }
}
