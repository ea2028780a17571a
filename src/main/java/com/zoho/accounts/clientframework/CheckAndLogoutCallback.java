package com.zoho.accounts.clientframework;

/**
 * Result of {@link IAMClientSDK#checkAndLogout(CheckAndLogoutCallback)}: the user stays signed in
 * (with the reason) or has been logged out because the refresh token is no longer valid.
 */
public interface CheckAndLogoutCallback {

    void retainUser(IAMErrorCodes errorCode);

    void logoutUser();
}
