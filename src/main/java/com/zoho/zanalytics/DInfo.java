package com.zoho.zanalytics;

import org.json.JSONObject;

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
     * The id the server gave this device, null before it is registered.
     */
    String getDeviceId() {
        return deviceId;
    }

    void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The device facts the collector keeps: the dinfo row's columns.
     */
    JSONObject toJson() {
        try {
            return DInfoProcessor.getDeviceJson().put("deviceid", deviceId);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * The app's account with the collector (config value zanal_config_accountid).
     */
    String getAccountId() {
        return Utils.getConfigValue("zanal_config_accountid");
    }
}
