package com.zoho.reports.utils;

import android.util.Log;

/** Reports handled exceptions: the analytics SDK is not part of this build, so they are logged. */
public class JAnalyticsUtil {
    private static final String TAG = "JAnalyticsUtil";

    public static void setNotFatalException(Exception e) {
        Log.w(TAG, "Non-fatal exception", e);
    }
}
