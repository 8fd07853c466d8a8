/*
 * Forwards the first two values of each accelerometer event to the TiltListener and drops events
 * while no listener is set. The class never registers itself with the SensorManager; its public
 * fields are filled from outside.
 */
package com.telnolor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Hands the accelerometer's x and y to its listener.
 */
public class TiltSensor implements SensorEventListener {
    public final Context context;
    public SensorManager sensorManager;
    public Sensor sensor;
    public TiltListener listener;

    public TiltSensor(Context context) {
        this.context = context;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener != null) {
            // values[0] and values[1] are the x and y axes; z is ignored.
            listener.onTilt(event.values[0], event.values[1]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
