/*
 * Captures a throwable at construction as two strings ready to store. One is a JSON summary of the
 * screen, times, exception class, message and orientation; the other is the stack trace text.
 */
package com.zoho.zanalytics;

import org.json.JSONObject;

/**
 * One crash as it is stored until sent: where and when it happened, and its stack trace.
 */
class Crash {
    private final String crashInfo;
    private final String stackTrace;

    Crash(Throwable throwable) {
        JSONObject info = new JSONObject();
        // If a put fails, the keys after it are skipped but those already put are kept. A null
        // message leaves its key out.
        try {
            android.app.Activity activity = Utils.getCurrentActivity();
            info.put("screenname", activity == null ? "" : activity.getClass().getCanonicalName());
            info.put("happenedat", Utils.getCurrentTime());
            info.put("sessionstarttime", BasicInfo.getSessionStartTime());
            info.put("exception", throwable.getClass().getName());
            info.put("message", throwable.getMessage());
            info.put("orientation", Utils.getOrientation());
        } catch (Exception e) {
            Utils.logException(e);
        }
        crashInfo = info.toString();
        stackTrace = StackTraceBuilder.stackTraceToString(throwable);
    }

    String getCrashInfo() {
        return crashInfo;
    }

    String getStackTrace() {
        return stackTrace;
    }
}
