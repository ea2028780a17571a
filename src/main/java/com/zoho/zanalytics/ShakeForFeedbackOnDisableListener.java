package com.zoho.zanalytics;

/**
 * Told when the user turns shake-to-feedback off from the support dialog.
 */
public interface ShakeForFeedbackOnDisableListener {
    void onDisable();
}
