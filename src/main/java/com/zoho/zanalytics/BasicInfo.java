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
}
