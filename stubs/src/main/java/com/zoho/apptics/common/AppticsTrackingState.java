// Stand-in for the analytics SDK's (not served by any registry) tracking states: what the user lets
// the SDK collect (usage, crashes, both or nothing), with or without personal data (PII).
package com.zoho.apptics.common;

public enum AppticsTrackingState {
    USAGE_AND_CRASH_TRACKING_WITH_PII,
    USAGE_AND_CRASH_TRACKING_WITHOUT_PII,
    ONLY_USAGE_TRACKING_WITH_PII,
    ONLY_USAGE_TRACKING_WITHOUT_PII,
    ONLY_CRASH_TRACKING_WITH_PII,
    ONLY_CRASH_TRACKING_WITHOUT_PII,
    NO_TRACKING;

    /** The state that tracks what is asked for. */
    public static AppticsTrackingState of(boolean usage, boolean crash, boolean pii) {
        if (usage && crash) return pii ? USAGE_AND_CRASH_TRACKING_WITH_PII : USAGE_AND_CRASH_TRACKING_WITHOUT_PII;
        if (usage) return pii ? ONLY_USAGE_TRACKING_WITH_PII : ONLY_USAGE_TRACKING_WITHOUT_PII;
        if (crash) return pii ? ONLY_CRASH_TRACKING_WITH_PII : ONLY_CRASH_TRACKING_WITHOUT_PII;
        return NO_TRACKING;
    }

    public boolean tracksUsage() {
        return name().contains("USAGE");
    }

    public boolean tracksCrashes() {
        return name().contains("CRASH");
    }

    public boolean withPii() {
        return name().endsWith("WITH_PII");
    }
}
