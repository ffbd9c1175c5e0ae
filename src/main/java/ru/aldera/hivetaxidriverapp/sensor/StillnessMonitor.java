/*
 * Decides whether the device is moving, using the linear acceleration sensor. register attaches a
 * listener that keeps the latest three axis values and turns accuracy changes into a reliable
 * flag; it also posts each accuracy to the bus. isMoving reads both, and unregister detaches the
 * listener.
 */
package ru.aldera.hivetaxidriverapp.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.domain.bus.BusAccuracySensor;
import ru.aldera.hivetaxidriverapp.domain.bus.HiveBus;

public final class StillnessMonitor {

  private final Context context;
  private final HiveBus bus;
  private SensorManager sensorManager;

  public StillnessMonitor() {
    this.context = App.instance.getAppComponent().getContext();
    this.bus = App.instance.getAppComponent().getHiveBus();
  }

  // latest linear acceleration values
  private final float[] values = new float[3];
  // true while the sensor accuracy is medium or high
  private boolean reliable;

  private final SensorEventListener listener = new SensorEventListener() {
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
      bus.post(new BusAccuracySensor(accuracy));
      // Accuracy values other than these four leave the flag unchanged.
      switch (accuracy) {
        case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
        case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
          reliable = true;
          break;
        case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
        case SensorManager.SENSOR_STATUS_UNRELIABLE:
          reliable = false;
          break;
      }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
      if (event.sensor.getType() == Sensor.TYPE_LINEAR_ACCELERATION) {
        System.arraycopy(event.values, 0, values, 0, 3);
      }
    }
  };

  public void register() {
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    if (sensorManager == null) {
      // Without a sensor manager or a sensor, nothing is registered, reliable stays false and
      // isMoving keeps returning true.
      return;
    }
    Sensor stillnessSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
    if (stillnessSensor == null) {
      return;
    }
    sensorManager.registerListener(listener, stillnessSensor, SensorManager.SENSOR_DELAY_NORMAL);
  }

  public boolean isMoving() {
    // without reliable readings movement is assumed
    if (!reliable) {
      return true;
    }

    // Example: readings of 0.05, -0.03 and 0.04 sum to 0.12, which is above the threshold, so the
    // device counts as moving.
    final float cumulativeMovement = Math.abs(values[0]) +  Math.abs(values[1]) + Math.abs(values[2]);

    // movement if the summed linear acceleration exceeds 0.1 m/s2
    return cumulativeMovement > 0.1f;
  }

  public void unregister() {
    // The null check covers a call made before register.
    if (sensorManager != null) {
      sensorManager.unregisterListener(listener);
    }
  }

}
