/*
 * Activity lifecycle callbacks for the shake feature. The detector and screenshot observer are
 * registered when an activity is created or resumed and removed on pause, and any open feedback
 * dialog is dismissed on stop. Every callback goes through Singleton.shakeEngine, so the engine
 * must already exist.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.hardware.SensorManager;

import com.zoho.zanalytics.corePackage.Valves;

class ShakeForFeedbackStrokes implements Valves {
    ShakeForFeedbackStrokes() {
    }

    static void createInstance() {
        Singleton.shakeStrokes = new ShakeForFeedbackStrokes();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Singleton.shakeEngine.dismissDialog();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Exceptions are swallowed so that a pause never fails.
        try {
            if (Singleton.shakeEngine.sensorManager != null) {
                Singleton.shakeEngine.sensorManager.unregisterListener(Singleton.shakeEngine.shakeDetector);
            }
            if (Singleton.shakeEngine.isScreenshotToSupport()) {
                Singleton.shakeEngine.unregisterScreenshotObserver();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityCreated(Activity activity) {
        // Skipped when the stored shake flag is false; an unset flag counts as true.
        if (Singleton.shakeEngine.shakeDetector != null && PrefWrapper.getBooleanDefaultTrue("shake_to_feedback_new")) {
            // Resume re-registers with SENSOR_DELAY_NORMAL.
            Singleton.shakeEngine.sensorManager.registerListener(Singleton.shakeEngine.shakeDetector, Singleton.shakeEngine.shakeSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (Singleton.shakeEngine.shakeDetector != null && PrefWrapper.getBooleanDefaultTrue("shake_to_feedback_new")) {
            Singleton.shakeEngine.sensorManager.registerListener(Singleton.shakeEngine.shakeDetector, Singleton.shakeEngine.shakeSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        // The screenshot observer follows the engine's flag, not the shake preference.
        if (Singleton.shakeEngine.isScreenshotToSupport()) {
            Singleton.shakeEngine.registerScreenshotObserver();
        }
    }
}
