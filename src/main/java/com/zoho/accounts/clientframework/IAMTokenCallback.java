package com.zoho.accounts.clientframework;

/**
 * Receives the outcome of a token request: onTokenFetchInitiated first, then either
 * onTokenFetchComplete or onTokenFetchFailed.
 */
public interface IAMTokenCallback {

    void onTokenFetchInitiated();

    void onTokenFetchComplete(IAMToken token);

    void onTokenFetchFailed(IAMErrorCodes errorCode);
}
