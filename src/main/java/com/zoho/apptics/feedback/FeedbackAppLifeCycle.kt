package com.zoho.apptics.feedback

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.zoho.apptics.core.lifecycle.ActivityLifeCycleEvents
import com.zoho.apptics.core.lifecycle.ActivityLifeCycleListener

internal class FeedbackAppLifeCycle(private val context: Context, private val shakeDetector: ShakeDetector): ActivityLifeCycleListener {
    private val sensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    override fun onLifeCycleEvent(event: ActivityLifeCycleEvents, activity: Activity) {
        when(event) {
            ActivityLifeCycleEvents.ON_START -> {
                // The flag is read only at ON_START, so enabling or disabling shake takes effect
                // from the next started activity.
                if(AppticsFeedback.isShakeForFeedbackEnabled)
                    sensorManager.registerListener(
                        shakeDetector,
                        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_NORMAL
                    )
            }
            // Unregisters without checking the flag, so the detector is removed even if shake was
            // disabled after it was registered.
            ActivityLifeCycleEvents.ON_STOP -> sensorManager.unregisterListener(shakeDetector)
            else -> {}
        }
    }
}
