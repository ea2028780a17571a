/*
 * Names the outcomes AppUpdateAlert reports through AlertInfoCallBack; fromName throws
 * IllegalArgumentException for an unknown name, and allValues returns a copy.
 */
package com.zoho.zanalytics;

public enum AppUpdateAlertEvents {
    IMPRESSION_EVENT,
    UPDATE_EVENT,
    REMIND_ME_LATER_EVENT,
    IGNORE_EVENT,
    IMPRESSION_FAILED_EVENT,
    CUSTOM_UPDATE,
    CRITERIA_FOR_IMPRESSION_FAILED_EVENT;

    public static AppUpdateAlertEvents fromName (String name) {
        return Enum.valueOf(AppUpdateAlertEvents.class, name);
    }

    public static AppUpdateAlertEvents[] allValues() {
        return values().clone();
    }
}
