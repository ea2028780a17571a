package com.zoho.zanalytics;

/**
 * A user known to the module (a row of the uinfo table).
 */
class UInfo {
    private String rowId;
    private String email;
    private String userId;
    private String optInStatus = "true";
    private String details;
    /**
     * Whether this is the app's signed-in user (iscurrent).
     */
    boolean current;

    UInfo(String rowId, String email, String userId) {
        this.rowId = rowId;
        this.email = email;
        this.userId = userId;
    }

    String getRowId() {
        return rowId;
    }

    String getEmail() {
        return email;
    }

    /**
     * The id the server gave the user, null before it is registered.
     */
    String getUserId() {
        return userId;
    }

    void setUserId(String userId) {
        this.userId = userId;
    }

    void setRowId(String rowId) {
        this.rowId = rowId;
    }

    /**
     * The user's email, sent as "mam".
     */
    String getMam() {
        return email;
    }

    /**
     * "false" while the user shares analytics; "true" once opted out ("anonymous").
     */
    String getAnonymousFlag() {
        return String.valueOf("false".equals(optInStatus));
    }

    String getOptInStatus() {
        return optInStatus;
    }

    void setOptInStatus(String optInStatus) {
        this.optInStatus = optInStatus;
    }

    /**
     * The app's extra facts about the user (a JSON text, or null).
     */
    String getDetails() {
        return details;
    }

    void setDetails(String details) {
        this.details = details;
    }

    boolean isCurrent() {
        return current;
    }

    /**
     * One user per email.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof UInfo && email != null && email.equals(((UInfo) other).email);
    }

    @Override
    public int hashCode() {
        return email == null ? 0 : email.hashCode();
    }
}
