/*
 * Holds five account strings (zuid, email, full name, zoid, time zone) behind getters and setters,
 * with no checks or logic.
 */
package com.zoho.reports.phone.util;

/** The signed-in user's account details as the server gives them; empty when the fetch failed. */
public class UserDetails {
    /**
     * Each field starts as an empty string, so a getter answers "" rather than null until it is
     * set; a setter stores whatever it is given, null included, so null is possible afterwards.
     */
    private String zuid = "";
    private String emailId = "";
    private String fullName = "";
    private String zoid = "";
    private String timeZone = "";

    public String getZuid() {
        return zuid;
    }

    public void setZuid(String zuid) {
        this.zuid = zuid;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getZoid() {
        return zoid;
    }

    public void setZoid(String zoid) {
        this.zoid = zoid;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
