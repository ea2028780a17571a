package com.zoho.apptics.feedback

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.zoho.apptics.core.lifecycle.ActivityLifeCycleEvents
import com.zoho.apptics.core.lifecycle.ActivityLifeCycleListener

internal class FeedbackAppLifeCycle(private val context: Context, private val shakeDetector: ShakeDetector): ActivityLifeCycleListener {
    private val sensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    // The next activity starts before the previous one stops: the detector stays while any is started.
    private val startedActivities = mutableSetOf<Activity>()
    override fun onLifeCycleEvent(event: ActivityLifeCycleEvents, activity: Activity) {
        when(event) {
            ActivityLifeCycleEvents.ON_START -> {
                startedActivities += activity
                // The flag is read only at ON_START, so enabling or disabling shake takes effect
                // from the next started activity.
                if(AppticsFeedback.isShakeForFeedbackEnabled)
                    sensorManager.registerListener(
                        shakeDetector,
                        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_NORMAL
                    )
            }
            // Once no activity is started, unregisters without checking the flag, so the detector is
            // removed even if shake was disabled after it was registered.
            ActivityLifeCycleEvents.ON_STOP -> {
                startedActivities -= activity
                if (startedActivities.isEmpty()) sensorManager.unregisterListener(shakeDetector)
            }
            else -> {}
        }
    }
}
