/*
 * Bus event saying whether an update of a car option succeeded.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

public final class BusCarOptionUpdated {
    public final boolean isSuccess;

    public BusCarOptionUpdated(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
