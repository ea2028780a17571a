/*
 * Engine module behind shake and screenshot feedback. initialize sets up an accelerometer
 * ShakeDetector whose shake opens the support dialog. If the stored screenshot_to_support flag is
 * on, it also starts a ContentObserver on external images that runs on the Stop-Watch handler
 * thread. ShakeForFeedbackStrokes registers and removes both as activities resume and pause, and
 * terminate tears the observer and thread down.
 */
package com.zoho.zanalytics;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;

import com.zoho.zanalytics.corePackage.Engine;
import com.zoho.zanalytics.corePackage.Valves;

class ShakeForFeedbackEngine extends Engine {
    private ShakeForFeedbackOnDisableListener disableListener;
    private Handler observerHandler;
    private ContentResolver contentResolver;
    /**
     * Base URI string that a changed image URI must extend with a numeric id to be inspected.
     */
    private String externalImagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
    /**
     * Started by startScreenshotObserver; its looper runs every observer callback off the main
     * thread.
     */
    private HandlerThread stopWatchThread = new HandlerThread("Stop-Watch");
    private ContentObserver screenshotObserver;
    SupportStatus supportStatus = null;
    /**
     * Static, so every engine shares the one dialog and builder; dismissDialog clears both.
     */
    static AlertDialog dialog = null;
    static AlertDialog.Builder dialogBuilder = null;
    private boolean screenshotToSupport = false;
    SensorManager sensorManager;
    ShakeDetector shakeDetector;
    Sensor shakeSensor;

    private class ScreenshotObserver extends ContentObserver {
        ScreenshotObserver() {
            super(ShakeForFeedbackEngine.this.observerHandler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Only single image entries of the external images collection are inspected
            if (uri.toString().matches(ShakeForFeedbackEngine.this.externalImagesUri + "/[0-9]+")) {
                Cursor cursor = null;
                try {
                    // Only the display name and file path are read; both must look like a
                    // screenshot before the dialog opens.
                    cursor = ShakeForFeedbackEngine.this.contentResolver.query(uri, new String[]{"_id", "_display_name", "_data"}, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        String string = cursor.getString(cursor.getColumnIndex("_display_name"));
                        String string2 = cursor.getString(cursor.getColumnIndex("_data"));
                        // All conditions must hold: a lowercased name starting with "screenshot",
                        // a path containing "screenshots/", Validator's name check, and a test on
                        // the time-zone string.
                        if (string.toLowerCase().startsWith("screenshot") && string2.toLowerCase().contains("screenshots/") && Validator.instance.isScreenshotName(string.toLowerCase()) && !Utils.getTimeZone().toLowerCase().contains("oneplus")) {
                            SupportUtils.setScreenshotPath(string2);
                            // Passes FALSE, where the shake listener passes TRUE.
                            SupportDialog.show(Boolean.FALSE);
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }

    ShakeForFeedbackEngine() {
    }

    static void createEngine() {
        Singleton.shakeEngine = new ShakeForFeedbackEngine();
    }

    private void initShakeDetector() {
        this.sensorManager = (SensorManager) Singleton.shakeEngine.getContext().getSystemService(Context.SENSOR_SERVICE);
        this.shakeSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Creating the detector does not register it; registration happens when an activity is
        // created or resumed.
        this.shakeDetector = new ShakeDetector();
        this.shakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
            @Override
            public void onShake() {
                SupportDialog.show(Boolean.TRUE);
            }
        });
    }

    void dismissDialog() {
        // The static dialog is dismissed only while it is showing, and both static references are
        // nulled either way.
        AlertDialog dialog = Singleton.shakeEngine.dialog;
        if (dialog != null && dialog.isShowing()) {
            Singleton.shakeEngine.dialog.dismiss();
        }
        Singleton.shakeEngine.dialog = null;
        Singleton.shakeEngine.dialogBuilder = null;
    }

    /**
     * The report dialog was closed without reporting: the screenshot it offered is dropped.
     */
    void onDialogClosed() {
        SupportUtils.setScreenshotPath(null);
    }

    void disableScreenshotObserver() {
        PrefWrapper.putBooleanInPrefs(Singleton.shakeEngine.getContext(), "screenshot_to_support", false, "JProxyHandsetId");
        // The field is reloaded from storage rather than set directly, so it always matches what
        // was saved.
        this.screenshotToSupport = PrefWrapper.getBooleanPref(Singleton.shakeEngine.getContext(), "screenshot_to_support", "JProxyHandsetId");
        unregisterScreenshotObserver();
    }

    void enableScreenshotObserver() {
        PrefWrapper.putBooleanInPrefs(Singleton.shakeEngine.getContext(), "screenshot_to_support", true, "JProxyHandsetId");
        this.screenshotToSupport = PrefWrapper.getBooleanPref(Singleton.shakeEngine.getContext(), "screenshot_to_support", "JProxyHandsetId");
        registerScreenshotObserver();
    }

    ShakeForFeedbackOnDisableListener getOnDisableListener() {
        return this.disableListener;
    }

    /**
     * May run only once per engine, because a second HandlerThread.start throws
     * IllegalThreadStateException. registerScreenshotObserver calls it only when the resolver or
     * the observer is missing.
     */
    void startScreenshotObserver() {
        this.stopWatchThread.start();
        this.observerHandler = new Handler(this.stopWatchThread.getLooper());
        this.screenshotObserver = new ScreenshotObserver();
        this.contentResolver = getContext().getContentResolver();
    }

    boolean isScreenshotToSupport() {
        return this.screenshotToSupport;
    }

    void setDisableListener(ShakeForFeedbackOnDisableListener shakeForFeedbackOnDisableListener) {
        this.disableListener = shakeForFeedbackOnDisableListener;
    }

    void registerScreenshotObserver() {
        if (this.contentResolver == null || this.screenshotObserver == null) {
            startScreenshotObserver();
        }
        // notifyForDescendants is true, so changes under individual image URIs reach onChange.
        this.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this.screenshotObserver);
    }

    void unregisterScreenshotObserver() {
        // Assumes the observer was started; it is called on pause and on disable.
        this.contentResolver.unregisterContentObserver(this.screenshotObserver);
    }

    @Override
    protected void initialize(Application application, Valves valves) throws Exception {
        // The base initialize runs before the shake detector and observer setup.
        super.initialize(application, valves);
        // The module's preferences are read through Singleton.engine; shake alone also sets it.
        if (Singleton.engine == null) Singleton.engine = this;
        Singleton.shakeEngine.initShakeDetector();
        this.screenshotToSupport = PrefWrapper.getBooleanPref(Singleton.shakeEngine.getContext(), "screenshot_to_support", "JProxyHandsetId");
        // Only a stored true starts the observer here; otherwise it is created the first time
        // registerScreenshotObserver runs.
        if (this.screenshotToSupport) {
            startScreenshotObserver();
            registerScreenshotObserver();
        }
    }

    @Override
    public void terminate(Valves valves) throws Exception {
        super.terminate(valves);
        this.supportStatus = null;
        // Unregisters only when both exist, since the observer may never have started; the thread
        // is then quit and every observer reference cleared.
        if (this.contentResolver != null && this.screenshotObserver != null) {
            this.contentResolver.unregisterContentObserver(this.screenshotObserver);
        }
        if (this.stopWatchThread != null) {
            this.stopWatchThread.quit();
        }
        this.stopWatchThread = null;
        this.observerHandler = null;
        this.screenshotObserver = null;
        this.contentResolver = null;
    }

    /**
     * The older prompts' styling: the host's theme for the support screens, the prompt dialogs'
     * theme and the feedback text colour; -1 keeps the defaults.
     */
    static int themeId = -1, dialogTheme = -1, textColor = -1;
}
