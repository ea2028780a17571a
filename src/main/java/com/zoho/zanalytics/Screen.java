/*
 * Holds one visited screen's name and its start and end times, and turns them into the JSON record
 * that ScreenProcessor collects, stamped with the current session start time from BasicInfo.
 */
package com.zoho.zanalytics;

import org.json.JSONObject;

/**
 * Class to manage screen
 */
class Screen extends BasicInfo {

    private long startTime;
    private long endTime;
    private String screenName;

    long getEndTime() {
        return endTime;
    }

    JSONObject toJson() {
        try {
            JSONObject screenObject = new JSONObject();
            // Unset times serialise as 0, and a null screen name leaves out the "screenname" key,
            // because JSONObject.put with a null value removes the mapping.
            screenObject.put("sessionstarttime", BasicInfo.getSessionStartTime());
            screenObject.put("starttime", startTime);
            screenObject.put("endtime", endTime);
            screenObject.put("screenname", screenName);
            return screenObject;
        } catch (Exception e) {
            return null;
        }
    }

    String getScreenName() {
        return screenName;
    }

    long getStartTime() {
        return startTime;
    }

    void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        JSONObject json = toJson();
        if (json == null) {
            return null;
        }
        return json.toString();
    }
}
