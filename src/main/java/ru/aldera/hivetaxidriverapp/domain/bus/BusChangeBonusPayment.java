/*
 * Bus event carrying a payment split into a cash part and a bonus part, both as BigDecimal
 * amounts.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

import java.math.BigDecimal;

public final class BusChangeBonusPayment {

    public final BigDecimal cashCost;
    public final BigDecimal bonusCost;

    public BusChangeBonusPayment(BigDecimal cashCost, BigDecimal bonusCost) {
        this.cashCost = cashCost;
        this.bonusCost = bonusCost;
    }
}
