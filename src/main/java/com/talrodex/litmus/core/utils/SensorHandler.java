/*
 * Lets an owner switch shake reporting on and off by registering a ShakeDetector on the
 * accelerometer. isRegistered makes repeated registerListener or unregisterListener calls
 * harmless.
 */
package com.talrodex.litmus.core.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Ties a ShakeDetector to the device accelerometer. The owner calls registerListener() in onResume
 * and unregisterListener() in onPause. Without an accelerometer nothing is reported.
 */
public class SensorHandler {

    private final SensorManager mSensorManager;
    private final Sensor mAccelerometer;
    private final ShakeDetector mShakeDetector;
    private boolean isRegistered = false;

    public SensorHandler(Context context, ShakeDetector.OnShakeListener onShakeListener) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // This is null when the sensor service or the accelerometer is missing, and
        // registerListener then does nothing.
        mAccelerometer = mSensorManager != null ? mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        mShakeDetector = new ShakeDetector();
        mShakeDetector.setOnShakeListener(onShakeListener);
    }

    public void registerListener() {
        // The flag stores the result of registration, so a refused registration counts as
        // unregistered and can be tried again on the next call.
        if (mAccelerometer != null && !isRegistered)
            isRegistered = mSensorManager.registerListener(mShakeDetector, mAccelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    public void unregisterListener() {
        if (isRegistered) {
            mSensorManager.unregisterListener(mShakeDetector);
            isRegistered = false;
        }
    }
}
