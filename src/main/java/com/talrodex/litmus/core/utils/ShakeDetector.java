package com.talrodex.litmus.core.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer listener that reports shakes. A shake is an acceleration above
 * SHAKE_THRESHOLD_GRAVITY (in g, gravity included); shakes closer than SHAKE_SLOP_TIME_MS count as
 * one, and the count starts again after SHAKE_COUNT_RESET_TIME_MS without a shake. The listener
 * gets the running count, so a double shake arrives as count 2.
 */
public class ShakeDetector implements SensorEventListener {

    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
    private static final int SHAKE_SLOP_TIME_MS = 500;
    private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;

    private OnShakeListener mListener;
    private long mShakeTimestamp;
    private int mShakeCount;

    public interface OnShakeListener {
        void onShake(int count);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mListener == null || event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
            return;

        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;

        // Close to 1 when the device lies still
        float gForce = (float) Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        if (gForce > SHAKE_THRESHOLD_GRAVITY) {
            long lNow = System.currentTimeMillis();
            // Readings of the same shake
            if (mShakeTimestamp + SHAKE_SLOP_TIME_MS > lNow)
                return;

            // Too long since the last shake: start counting again
            if (mShakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < lNow)
                mShakeCount = 0;

            mShakeTimestamp = lNow;
            mShakeCount++;

            mListener.onShake(mShakeCount);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // not used
    }
}
