/*
 * Plain holder for one session's start and end times, entry and exit battery readings, network
 * generation and orientation, with toJson giving its JSON form.
 */
package com.zoho.zanalytics;

import org.json.JSONObject;

class Session {
    private String batteryStatusIn;
    private String batteryStatusOut;
    private String edge;
    private long endTime;
    private String orientation;
    private long startTime;
    /**
     * Set and returned through its accessors, but never read by toJson.
     */
    private int wifiStatus;

    Session() {
    }

    String getBatteryStatusIn() {
        return this.batteryStatusIn;
    }

    String getBatteryStatusOut() {
        return this.batteryStatusOut;
    }

    String getEdge() {
        return this.edge;
    }

    long getEndTime() {
        return this.endTime;
    }

    /**
     * wifistatus is always written as -1, whatever wifiStatus holds. Unset string fields are
     * passed as null, which JSONObject.put treats as removing the key, so they are absent from the
     * output.
     */
    JSONObject toJson() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("starttime", this.startTime);
            jSONObject.put("endtime", this.endTime);
            jSONObject.put("wifistatus", -1);
            jSONObject.put("edge", this.edge);
            jSONObject.put("orientation", this.orientation);
            jSONObject.put("batterystatus_in", this.batteryStatusIn);
            jSONObject.put("batterystatus_out", this.batteryStatusOut);
            return jSONObject;
        } catch (Exception ignored) {
            // Returns null on any failure instead of a partial object.
            return null;
        }
    }

    String getOrientation() {
        return this.orientation;
    }

    long getStartTime() {
        return this.startTime;
    }

    int getWifiStatus() {
        return this.wifiStatus;
    }

    void setBatteryStatusIn(String batteryStatusIn) {
        this.batteryStatusIn = batteryStatusIn;
    }

    void setBatteryStatusOut(String batteryStatusOut) {
        this.batteryStatusOut = batteryStatusOut;
    }

    void setEdge(String edge) {
        this.edge = edge;
    }

    void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    void setWifiStatus(int wifiStatus) {
        this.wifiStatus = wifiStatus;
    }

    @Override
    public String toString() {
        // Builds the JSON twice; the result is null when toJson fails.
        return toJson() == null ? null : toJson().toString();
    }
}
