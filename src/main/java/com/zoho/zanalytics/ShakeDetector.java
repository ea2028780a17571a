package com.zoho.zanalytics;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Accelerometer listener that reports a shake: the acceleration, in units of gravity, must go
 * above shakeThreshold shakeCount times, each at least 500 ms after the previous one and within
 * 3 s of it, after which the count starts again.
 */
class ShakeDetector implements SensorEventListener {
    static int shakeCount = 2;
    static float shakeThreshold = 2.7f;
    private static final long SHAKE_SLOP_TIME_MS = 500;
    private static final long SHAKE_COUNT_RESET_TIME_MS = 3000;
    private OnShakeListener listener;
    private long shakeTimestamp;
    private int count;

    interface OnShakeListener {
        void onShake();
    }

    void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener == null) {
            return;
        }
        float gX = event.values[0] / 9.80665f;
        float gY = event.values[1] / 9.80665f;
        float gZ = event.values[2] / 9.80665f;
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        if (gForce <= shakeThreshold) {
            return;
        }
        long now = System.currentTimeMillis();
        if (shakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
            return;
        }
        if (shakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) {
            count = 0;
        }
        shakeTimestamp = now;
        count++;
        if (count >= shakeCount) {
            count = 0;
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
