/*
 * Setters fill one report field by field, and toString flattens the scalar fields into a single
 * JSON object. The bitmaps, their names and the bitmap-to-name map stay outside that JSON and are
 * read back through their getters. The user id, guest email, log text and dyn info are also left
 * out of it and reach callers only through getters. The feed id starts null and changes only
 * through setFeedId.
 */
package com.zoho.zanalytics;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One feedback or bug report as it is stored and sent: toString gives the feed info JSON, the
 * attachments go up one by one once the server has given the ticket its feed id.
 */
class Ticket {
    private String description;
    private int attachmentCount;
    /**
     * The three attachment holders start empty so their getters never return null before a setter
     * runs. The setters store the caller's own list or map, so later changes by the caller show up
     * here.
     */
    private List<Bitmap> attachments = new ArrayList<>();
    private List<String> attachmentNames = new ArrayList<>();
    /**
     * Pairs each attachment bitmap with its name. It is filled only by setImages and is empty
     * otherwise.
     */
    private HashMap<Bitmap, String> images = new HashMap<>();
    private int source;
    private int type;
    private String appId;
    private String timestamp;
    private String screen;
    private boolean includeLogs;
    private boolean includeScreenshot;
    /**
     * "true" when the ticket is sent without the user's email (the anonymous flag).
     */
    private String includeEmailId = "true";
    private String accountId;
    private String deviceId = "-1";
    /**
     * Starts at "-1" like the device id. setUserId keeps that fallback for null, so getUserId
     * never returns null.
     */
    private String userId = "-1";
    private String guestEmail;
    private String logFileContent;
    private String dynInfo;
    private String feedId;

    void setDescription(String description) {
        this.description = description;
    }

    void setAttachmentCount(int attachmentCount) {
        this.attachmentCount = attachmentCount;
    }

    void setAttachments(List<Bitmap> attachments) {
        this.attachments = attachments;
    }

    void setAttachmentNames(List<String> attachmentNames) {
        this.attachmentNames = attachmentNames;
    }

    void setImages(HashMap<Bitmap, String> images) {
        this.images = images;
    }

    void setSource(int source) {
        this.source = source;
    }

    void setType(int type) {
        this.type = type;
    }

    void setAppId(String appId) {
        this.appId = appId;
    }

    void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    void setScreen(String screen) {
        this.screen = screen;
    }

    void setIncludeLogs(boolean includeLogs) {
        this.includeLogs = includeLogs;
    }

    void setIncludeScreenshot(boolean includeScreenshot) {
        this.includeScreenshot = includeScreenshot;
    }

    void setIncludeEmailId(String includeEmailId) {
        this.includeEmailId = includeEmailId;
    }

    void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    void setDeviceId(String deviceId) {
        // A device or user the server has not registered yet stays "-1".
        this.deviceId = deviceId == null ? "-1" : deviceId;
    }

    void setUserId(String userId) {
        this.userId = userId == null ? "-1" : userId;
    }

    void setGuestEmail(String guestEmail) {
        this.guestEmail = guestEmail;
    }

    void setLogFileContent(String logFileContent) {
        this.logFileContent = logFileContent;
    }

    void setDynInfo(String dynInfo) {
        this.dynInfo = dynInfo;
    }

    void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    String getFeedId() {
        return feedId;
    }

    String getUserId() {
        return userId;
    }

    String getDeviceId() {
        return deviceId;
    }

    String getGuestEmail() {
        return guestEmail;
    }

    String getIncludeEmailId() {
        return includeEmailId;
    }

    String getLogFileContent() {
        return logFileContent;
    }

    String getDynInfo() {
        return dynInfo;
    }

    /**
     * The user asked to send the logs.
     */
    boolean hasLogFile() {
        return includeLogs;
    }

    /**
     * The user asked to send the diagnostics.
     */
    boolean hasDynInfo() {
        // Reads includeScreenshot, the same flag toString sends under "includedyninfo".
        return includeScreenshot;
    }

    List<Bitmap> getAttachmentBitmaps() {
        return attachments;
    }

    HashMap<Bitmap, String> getAttachmentNameMap() {
        return images;
    }

    List<String> getAttachmentNames() {
        return attachmentNames;
    }

    @Override
    public String toString() {
        // org.json drops a key whose value is null, so an unset description, app id, timestamp,
        // screen or account id is simply absent from the JSON.
        try {
            JSONObject info = new JSONObject();
            info.put("feedback", description);
            info.put("source", source);
            info.put("type", type);
            info.put("appid", appId);
            info.put("timestamp", timestamp);
            info.put("screen", screen);
            info.put("attachmentcount", attachmentCount);
            info.put("includelogs", includeLogs);
            info.put("includedyninfo", includeScreenshot);
            // Sent as the text "true" or "false", not a JSON boolean. It is "true" unless
            // setIncludeEmailId changed it.
            info.put("isanon", includeEmailId);
            info.put("accountid", accountId);
            // The user id is not part of this JSON; only the device id is, as "-1" when unset.
            info.put("deviceid", deviceId);
            return info.toString();
        } catch (JSONException e) {
            // Callers get an empty string, not an exception, if building the JSON fails.
            return "";
        }
    }
}
