/*
 * Holds one feedback item. The fields the form fills have public getters and setters. The fields
 * describing a stored ticket waiting to be sent have package-private getters and no setters, so
 * only code in this package assigns them.
 */
package com.zoho.zanalytics;

public class FeedbackData {
    String title;
    String message;
    String email;
    String userId;
    String deviceId;
    /**
     * Every String field is null until set and rowId starts at 0; the setters store their value
     * without any check.
     */
    String extra = null;
    String appVersion;
    String logPath;
    String attachmentName;
    String attachmentPath;
    // A stored ticket waiting to be sent (a row of the sentiment table).
    long rowId;
    String feedId;
    String feedInfo;
    String attachments;
    String logs;
    String dynInfo;
    String deviceInfoId;
    String userInfoId;
    String guestMam;
    String anonymousFlag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public String getAttachmentPath() {
        return attachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }

    /**
     * Only package code can give rowId a value, since it has no setter; a FeedbackData built from
     * the form keeps 0.
     */
    long getRowId() {
        return rowId;
    }

    /**
     * The server's id of the ticket once it has taken it, else null.
     */
    String getFeedId() {
        return feedId;
    }

    String getFeedInfo() {
        return feedInfo;
    }

    /**
     * The paths of the images still to send, comma separated.
     */
    String getAttachments() {
        return attachments;
    }

    String getLogs() {
        return logs;
    }

    String getDynInfo() {
        return dynInfo;
    }

    String getGuestMam() {
        return guestMam;
    }
}
