/*
 * Bus event with no fields; its type alone is the signal to subscribers.
 */
package ru.aldera.hivetaxidriverapp.domain.bus;

public final class BusInitThemeAuto {
    public BusInitThemeAuto() { }
}
