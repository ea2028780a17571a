package com.zoho.accounts.clientframework;

/**
 * Receives the scope-enhancement url instead of having it opened in a ChromeTab.
 */
public interface IAMUrlCallback {

    void onUrlFetchComplete(String url);

    void onUrlFetchFailed(IAMErrorCodes errorCode);
}
