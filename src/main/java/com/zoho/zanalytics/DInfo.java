package com.zoho.zanalytics;

/**
 * This device as the module knows it (the row of the dinfo table).
 */
class DInfo {
    private String rowId;
    private String deviceId;

    DInfo(String rowId, String deviceId) {
        this.rowId = rowId;
        this.deviceId = deviceId;
    }

    String getRowId() {
        return rowId;
    }

    /**
     * The id the server gave this device, "-1" before it is registered.
     */
    String getDeviceId() {
        return deviceId == null ? "-1" : deviceId;
    }

    /**
     * The app's account with the collector (config value zanal_config_accountid).
     */
    String getAccountId() {
        return Utils.getConfigValue("zanal_config_accountid");
    }
}
