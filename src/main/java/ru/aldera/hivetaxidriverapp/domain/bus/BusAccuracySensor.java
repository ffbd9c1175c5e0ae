package ru.aldera.hivetaxidriverapp.domain.bus;

/**
 * Event with the new accuracy of the motion sensor (SensorManager.SENSOR_STATUS_*).
 */
public final class BusAccuracySensor {

    public final int accuracy;

    public BusAccuracySensor(int accuracy) {
        this.accuracy = accuracy;
    }
}
