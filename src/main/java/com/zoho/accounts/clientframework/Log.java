package com.zoho.accounts.clientframework;

/**
 * The SDK's logger. Errors are always written; debug and network lines only after
 * {@link IAMClientSDK#showLogs()}.
 */
final class Log {
    private static final String TAG = "IAMClientSDK";
    private static boolean debugMode = false;

    private Log() {
    }

    static void setDebugMode() {
        debugMode = true;
    }

    static void e(String message) {
        android.util.Log.e(TAG, String.valueOf(message));
    }

    static void d(String message) {
        if (debugMode) {
            android.util.Log.d(TAG, String.valueOf(message));
        }
    }

    static void networkLog(String message) {
        if (debugMode) {
            android.util.Log.d(TAG + "-NETWORK", String.valueOf(message));
        }
    }
}
