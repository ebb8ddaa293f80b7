package com.kwai.camerasdk.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Keeps a listener on the device's motion sensors while the camera runs: onPause takes it off,
 * onResume puts it back.
 */
public class SensorUtils {
    private final SensorManager sensorManager;
    private final SensorEventListener listener;

    public SensorUtils(Context context, SensorEventListener listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    public void onPause() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
    }

    public void onResume() {
        if (sensorManager == null) {
            return;
        }
        for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE}) {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            if (sensor != null) {
                sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }
}
