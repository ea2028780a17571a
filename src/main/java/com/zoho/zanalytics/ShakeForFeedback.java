/*
 * Public static entry points for the shake and screenshot feedback feature. initShakeForFeedback
 * or its WithStatus variant must run first; it creates the engine and its lifecycle callbacks once
 * and stores both in Singleton. After that, the shake and screenshot controls act on
 * Singleton.shakeEngine. Styling, email and dialog options are written into the shared
 * SupportModel and SupportDialogModel. Requests, attachments, rects, properties and headers are
 * passed on to SupportUtils.
 */
package com.zoho.zanalytics;

import android.app.Application;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.net.Uri;

import com.zoho.zanalytics.corePackage.EngineFailure;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ShakeForFeedback {
    /**
     * Each null argument becomes -1, the value stored in SupportModel when no custom value is
     * given.
     */
    public static void setSupportLayoutValues(Integer iconColor, Integer accentColor, Float factor) {
        int iconColorValue;
        int accentColorValue;
        float factorValue = -1.0f;
        if (iconColor == null) {
            iconColorValue = -1;
        } else {
            iconColorValue = iconColor.intValue();
        }
        SupportModel.getInstance().customIconColor = iconColorValue;
        if (accentColor == null) {
            accentColorValue = -1;
        } else {
            accentColorValue = accentColor.intValue();
        }
        SupportModel.getInstance().customAccentColor = accentColorValue;
        if (factor != null) {
            factorValue = factor.floatValue();
        }
        SupportModel.getInstance().customFactor = factorValue;
    }

    public static void setSupportCustomString(String key, String value) {
        SupportUtils.setCustomString(key, value);
    }

    /**
     * Arguments are reordered for each target: the support dialog gets all four colours, the
     * report dialog only background, accent and primary.
     */
    public static void setDialogLayout(int accentColor, int background, int primaryColor, int secondaryColor) {
        SupportDialogModel.getInstance().setStyle(background, secondaryColor, accentColor, primaryColor);
        ReportDialogModel.getInstance().setColors(background, accentColor, primaryColor);
    }

    public static void setCustomThemeRes(int themeRes) {
        SupportModel.getInstance().customThemeRes = themeRes;
    }

    public static void setDialogLayoutRes(int layoutRes) {
        SupportModel.getInstance().dialogLayoutRes = layoutRes;
    }

    public static void setSendLayoutRes(int layoutRes) {
        SupportModel.getInstance().sendLayoutRes = layoutRes;
    }

    public static void setAnalyticsSwitch(int resource) {
        ZAnalyticsSwitch.setSwitch(resource);
    }

    /**
     * Swallows every exception, including the one raised when the engine was never created.
     */
    public static void setOnDisableListener(ShakeForFeedbackOnDisableListener shakeForFeedbackOnDisableListener) {
        try {
            Singleton.shakeEngine.setDisableListener(shakeForFeedbackOnDisableListener);
        } catch (Exception ignored) {
        }
    }

    /**
     * ShakeDetector.shakeCount is static, so it applies to every detector. The call is silently
     * ignored while the engine has no detector, and it requires the engine to exist already.
     */
    public static void setShakeCount(int shakeCount) {
        if (Singleton.shakeEngine.shakeDetector != null) {
            ShakeDetector.shakeCount = shakeCount;
        }
    }

    public static void setShakeThreshold(float shakeThreshold) {
        if (Singleton.shakeEngine.shakeDetector != null) {
            ShakeDetector.shakeThreshold = shakeThreshold;
        }
    }

    public static void setSupportProperty(String key, String value) {
        SupportUtils.setProperty(key, value);
    }

    /**
     * The preference is written first, so it stays false even when there is no sensor manager to
     * unregister from. Nothing happens before the detector exists.
     */
    public static void disableShakeToFeedback() {
        try {
            if (Singleton.shakeEngine.shakeDetector != null) {
                PrefWrapper.putBooleanPref(false, "shake_to_feedback_new");
                if (Singleton.shakeEngine.sensorManager != null) {
                    Singleton.shakeEngine.sensorManager.unregisterListener(Singleton.shakeEngine.shakeDetector);
                    return;
                }
                return;
            }
        } catch (Exception ignored) {
        }
    }

    public static void enableShakeToFeedback() {
        try {
            if (Singleton.shakeEngine.shakeDetector != null) {
                // The preference is already true by the time registration runs, so an exception
                // here is logged with the flag still stored as enabled.
                PrefWrapper.putBooleanPref(true, "shake_to_feedback_new");
                Singleton.shakeEngine.sensorManager.registerListener(Singleton.shakeEngine.shakeDetector, Singleton.shakeEngine.shakeSensor, SensorManager.SENSOR_DELAY_NORMAL);
                return;
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public static void setSupportPosition(int textColor, int backgroundColor, int hintColor) {
        SupportModel.getInstance().applyCustomColors(textColor, backgroundColor, hintColor);
    }

    public static void clearSupportState() {
        SupportUtils.clearState();
    }

    /**
     * Both screenshot toggles log failures instead of throwing; the engine stores the choice and
     * adds or removes the media observer.
     */
    public static void disableScreenshotToSupport() {
        try {
            Singleton.shakeEngine.disableScreenshotObserver();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public static void enableScreenshotToSupport() {
        try {
            Singleton.shakeEngine.enableScreenshotObserver();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public static ArrayList<Rect> getSupportRects() {
        return SupportUtils.getRects();
    }

    public static ConcurrentHashMap<String, String> getSupportProperties() {
        return SupportUtils.getProperties();
    }

    public static ArrayList<String> getSupportFileNames() {
        return SupportUtils.getFileNames();
    }

    public static ConcurrentHashMap<String, String> getSupportHeaders() {
        return SupportUtils.getHeaders();
    }

    /**
     * Only the first call does anything: once Singleton.shakeEngine is set, later calls return
     * unchanged. The engine and strokes must both exist before initialize receives the strokes.
     * Any exception is logged and rethrown as EngineFailure.
     */
    public static void initShakeForFeedback(Application application) throws Exception {
        try {
            if (Singleton.shakeEngine == null) {
                ShakeForFeedbackEngine.createEngine();
                ShakeForFeedbackStrokes.createInstance();
                Singleton.shakeEngine.initialize(application, Singleton.shakeStrokes);
            }
        } catch (Exception e) {
            Utils.logException(e);
            throw new EngineFailure("Error while initializing shakeforfeedback");
        }
    }

    /**
     * Sets the listener before initialize; if the engine already exists, the supportStatus given
     * here is ignored.
     */
    public static void initShakeForFeedbackWithStatus(Application application, SupportStatus supportStatus) throws Exception {
        try {
            if (Singleton.shakeEngine == null) {
                ShakeForFeedbackEngine.createEngine();
                ShakeForFeedbackStrokes.createInstance();
                Singleton.shakeEngine.supportStatus = supportStatus;
                Singleton.shakeEngine.initialize(application, Singleton.shakeStrokes);
            }
        } catch (Exception e) {
            Utils.logException(e);
            throw new EngineFailure("Error while initializing shakeforfeedback");
        }
    }

    public static void setShowFeedback(boolean feedbackEnabled) {
        SupportModel.getInstance().feedbackEnabled = feedbackEnabled;
    }

    /**
     * Returns false when the engine is missing, since the resulting exception is caught.
     */
    public static boolean isScreenshotToSupportEnabled() {
        try {
            return Singleton.shakeEngine.isScreenshotToSupport();
        } catch (Exception e) {
            Utils.logException(e);
            return false;
        }
    }

    public static void setPromptForEmail(boolean promptForEmail) {
        SupportModel.getInstance().promptForEmail = promptForEmail;
    }

    public static void setRequireEmail(boolean requireEmail) {
        SupportModel.getInstance().requireEmail = requireEmail;
    }

    /**
     * Returns true until a value has been written, and false if reading throws.
     */
    public static Boolean isShakeToFeedbackEnabled() {
        try {
            return Boolean.valueOf(PrefWrapper.getBooleanDefaultTrue("shake_to_feedback_new"));
        } catch (Exception e) {
            Utils.logException(e);
            return Boolean.FALSE;
        }
    }

    /**
     * Writes sourceId 1 to the shared dialog model before opening, as the other three public show
     * methods do.
     */
    public static void showSupportDialog() {
        SupportDialogModel.getInstance().sourceId = 1;
        SupportDialogModel.getInstance().openFeedback(null);
    }

    /**
     * The listener set here lives on SupportModel, separate from the engine's own supportStatus.
     */
    public static void showSupportDialogWithStatus(SupportStatus supportStatus) {
        SupportDialogModel.getInstance().sourceId = 1;
        SupportModel.getInstance().supportStatus = supportStatus;
        SupportDialogModel.getInstance().openFeedback(null);
    }

    public static void showReportDialog() {
        SupportDialogModel.getInstance().sourceId = 1;
        SupportDialogModel.getInstance().openReportBug(null);
    }

    public static void showReportDialogWithStatus(SupportStatus supportStatus) {
        SupportDialogModel.getInstance().sourceId = 1;
        SupportModel.getInstance().supportStatus = supportStatus;
        SupportDialogModel.getInstance().openReportBug(null);
    }

    /**
     * Diagnostics default to on.
     */
    public static void sendSupportRequest(String text, int type) {
        SupportUtils.sendRequest(text, type, Boolean.TRUE);
    }

    public static void sendSupportRequestWithFlag(String text, int type, Boolean withDiagnostics) {
        SupportUtils.sendRequest(text, type, withDiagnostics);
    }

    public static void reportThrowable(Throwable throwable, Boolean withDiagnostics) {
        SupportUtils.reportThrowable(throwable, withDiagnostics);
    }

    /**
     * Unlike the public show methods, this uses a new SupportDialogModel rather than the shared
     * instance, and takes the caller's sourceId.
     */
    static void showSupportDialogWithType(int sourceId) {
        try {
            SupportDialogModel dialogModel = new SupportDialogModel();
            dialogModel.sourceId = sourceId;
            dialogModel.openFeedback(null);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public static void resetSupportModel() {
        SupportModel.getInstance().restoreView();
    }

    /**
     * TRUE only means the URI had a path handed to SupportUtils; it does not report whether the
     * file exists. A null uri throws.
     */
    public static Boolean attachUriFile(Uri uri) {
        if (uri.getPath() != null) {
            SupportUtils.attachFile(new File(uri.getPath()));
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    public static void addSupportRect(Rect rect) {
        SupportUtils.addRect(rect);
    }

    public static void setSupportRects(ArrayList<Rect> arrayList) {
        SupportUtils.setRects(arrayList);
    }
}
