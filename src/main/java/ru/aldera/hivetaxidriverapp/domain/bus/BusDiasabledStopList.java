package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Posted when apps from the blocked list were found installed.
 */
public final class BusDiasabledStopList {
    public BusDiasabledStopList() { }
}
