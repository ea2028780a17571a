package com.zoho.zanalytics;

/**
 * A user known to the module (a row of the uinfo table).
 */
class UInfo {
    private String rowId;
    private String email;
    private String userId;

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
     * The id the server gave the user, "-1" before it is registered.
     */
    String getUserId() {
        return userId == null ? "-1" : userId;
    }
}
