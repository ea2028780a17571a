// Stand-in for the analytics SDK's (not served by any registry) privacy settings: the tracking
// state and log sharing the user chose, kept in the SDK's preferences file.
package com.zoho.apptics.common;

import unnamed.zw;

public final class AppticsSettings {

    private static final String KEY_TRACKING = "tracking_state";
    private static final String KEY_SHARE_LOGS = "share_logs";

    private AppticsSettings() {
    }

    /** Until the user chooses, usage and crashes are tracked without personal data. */
    public static AppticsTrackingState getTrackingStatus() {
        String saved = zw.g().getString(KEY_TRACKING, null);
        return saved == null ? AppticsTrackingState.USAGE_AND_CRASH_TRACKING_WITHOUT_PII : AppticsTrackingState.valueOf(saved);
    }

    public static void setTrackingStatus(AppticsTrackingState state) {
        zw.g().edit().putString(KEY_TRACKING, state.name()).apply();
    }

    public static boolean isLogsSharingEnabled() {
        return zw.g().getBoolean(KEY_SHARE_LOGS, false);
    }

    public static void setLogsSharingEnabled(boolean enabled) {
        zw.g().edit().putBoolean(KEY_SHARE_LOGS, enabled).apply();
    }
}
