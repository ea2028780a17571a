/*
 * Turns accelerometer events into shake callbacks. Each event's acceleration magnitude is divided
 * by Earth gravity and compared with the threshold, and the time of the last accepted shake holds
 * back further callbacks for one second.
 */
package com.zoho.apptics.feedback

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import kotlin.math.sqrt

/**
 * Calls [onShake] when the accelerometer reads more than [SHAKE_THRESHOLD_GRAVITY] g; readings
 * within [SHAKE_SLOP_MS] of the last shake belong to it.
 */
class ShakeDetector(private val onShake: () -> Unit) : SensorEventListener {
    private var lastShakeAt = 0L

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor != null && event.sensor.type != Sensor.TYPE_ACCELEROMETER) return
        val (x, y, z) = event.values
        // Example: values (0, 0, 29.4) give 29.4 / 9.81 ≈ 3.0 g, above 2.7, so they count; a phone
        // lying still reads about 1 g.
        val gForce = sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH
        if (gForce <= SHAKE_THRESHOLD_GRAVITY) return
        val now = SystemClock.elapsedRealtime()
        // Zero means no shake yet, so the first strong reading passes this check.
        if (lastShakeAt != 0L && now - lastShakeAt < SHAKE_SLOP_MS) return
        lastShakeAt = now
        onShake()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    private companion object {
        const val SHAKE_THRESHOLD_GRAVITY = 2.7f
        const val SHAKE_SLOP_MS = 1000L
    }
}
