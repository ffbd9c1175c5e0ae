/*
 * Pairs a library taximeter with its FSM state. release drops both and marks the pair finished,
 * and the boolean constructor builds a placeholder without a meter.
 */
package ru.aldera.hivetaxidriverapp.taximeter.tariff;

import com.aldera.lib.tariff.Taximeter;
import com.aldera.lib.tariff.TaximeterFsmState;

public final class TaximeterState {
    boolean finished = false;
    public Taximeter taximeter;
    TaximeterFsmState state;

    TaximeterState(Taximeter taximeter, TaximeterFsmState state) {
        this.taximeter = taximeter;
        this.state = state;
    }

    void release() {
        taximeter = null;
        state = null;
        finished = true;
    }

    TaximeterState(boolean finished) {
        this.finished = finished;
    }
}
