package com.zoho.reports.feedback;

import android.graphics.Typeface;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * What the feedback screen asks of the app: the diagnostics attached to a report, the upload
 * connection and address, and the screen's look and options.
 */
public interface FeedbackListener {
    void onSuccessFeedbackStatus();

    void onFailureFeedbackStatus();

    JSONObject getDiagnosticDetails();

    String getReferrer();

    Typeface getTypeface();

    int getThemeId();

    Boolean isScreenshotEnabled();

    Boolean isCopyTextEnabled();

    String getFromAddress();

    /** An upload connection to url, carrying the user's credentials. */
    HttpURLConnection getAuthenticatedConnection(String url);

    /** The address feedback is posted to. */
    String getBaseUrl(String baseUrl);

    boolean showAttachImageAndFileOption();
}
