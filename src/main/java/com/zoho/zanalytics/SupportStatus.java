package com.zoho.zanalytics;

/**
 * Callbacks of the support screen for the host app.
 */
public interface SupportStatus {
    void onSuccess();

    void onFailure();

    void onSupportRequested();

    void onShare();

    void setUiMode(int uiMode);
}
