/*
 * Bus event carrying a corrected cost as an exact BigDecimal amount.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

import java.math.BigDecimal;

public final class BusCorrectSum {

    public final BigDecimal correctedCost;

    public BusCorrectSum(BigDecimal correctedCost) {
        this.correctedCost = correctedCost;
    }
}
