package com.zoho.zanalytics;

/**
 * The app and device facts sent with every record.
 */
class BasicInfo {
    /**
     * The app's id with the collector (config value zanal_config_appid).
     */
    static String getAppId() {
        return Utils.getConfigValue("zanal_config_appid");
    }

    static DInfo getInstance() {
        return DataWrapper.getDeviceInfo();
    }

    static String getDeviceId() {
        return getInstance().getDeviceId();
    }

    /**
     * The device facts as JSON (with its server id once registered).
     */
    static org.json.JSONObject getDeviceInfo() {
        return getInstance().toJson();
    }

    /**
     * The device facts sent with an update check and its stats.
     */
    static org.json.JSONObject getJson() {
        return getDeviceInfo();
    }

    static UInfo getUserInfo() {
        return UInfoProcessor.getCurrentUser();
    }

    /**
     * When the running session started (0 before the first).
     */
    static long getSessionStartTime() {
        return SessionProcessor.getSession().getStartTime();
    }
}
