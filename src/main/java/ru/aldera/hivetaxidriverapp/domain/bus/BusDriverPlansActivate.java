package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Event with the reply of DriverPlans.activate.
 */
public final class BusDriverPlansActivate {

    public final String result;

    public BusDriverPlansActivate(String result) {
        this.result = result;
    }
}
