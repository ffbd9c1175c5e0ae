/*
 * Bus event carrying a set of order ids; the set reference is stored as passed.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

import java.util.Set;

public final class BusUpdateOrders {
    public final Set<Long> ids;

    public BusUpdateOrders(Set<Long> ids) {
        this.ids = ids;
    }
}
