/*
 * Supplies settings and data to a feedback component through FeedbackListener. It answers with
 * fixed flags, theme and copy-text preferences, the sender address, and the base URL.
 * getDiagnosticDetails assembles a JSON object from fresh user details and device details.
 * getAuthenticatedConnection prepares an HTTPS multipart connection carrying app identity, OAuth
 * and extra headers. Failures inside the detail builders are reported as non-fatal exceptions
 * through JAnalyticsUtil, and the partly filled object is returned.
 */
package com.zoho.reports.utils;

import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.zoho.reports.feedback.FeedbackListener;
import com.zoho.reports.phone.AppGlobal;
import com.zoho.reports.phone.VGlobals;
import com.zoho.reports.phone.util.AppUtil;
import com.zoho.reports.phone.util.UrlConstant;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackCommunicationUtil implements FeedbackListener {

    /**
     * Replaced in the constructor. Its length only decides which branch of getDiagnosticDetails
     * runs.
     */
    JSONObject userDetails = new JSONObject();

    /**
     * getUserDetails catches its own exceptions, so construction does not throw.
     */
    public FeedbackCommunicationUtil(){
        userDetails = getUserDetails();
    }

    @Override
    public void onSuccessFeedbackStatus() {
    }
    @Override
    public void onFailureFeedbackStatus() {
    }

    @Override
    public JSONObject getDiagnosticDetails() {
        JSONObject diagnosticDetails = new JSONObject();
        try {
            // Both branches rebuild user details, so each call reflects the current sign-in state
            // rather than the snapshot taken at construction.
            if (userDetails.length() == 0) {
                diagnosticDetails.put("User Details", getUserDetails());
            } else {
                diagnosticDetails.put("User Details", getUserDetails());
            }

            diagnosticDetails.put("Device Details", getDeviceDetails());
        } catch (JSONException e) {
            // A failure here leaves the object with whatever keys were added before it.
            JAnalyticsUtil.setNotFatalException(e);
        }
        return diagnosticDetails;
    }

    @Override
    public String getReferrer() {
        return  "ZohoReportsAndroid";
    }

    @Override
    public Typeface getTypeface() {
        return null;
    }

    @Override
    public int getThemeId() {
        return   AppUtil.instance.getTheme();
    }

    @Override
    public Boolean isScreenshotEnabled() {
        // Screenshots are always off, while copying text follows the app setting.
        return false;
    }

    @Override
    public Boolean isCopyTextEnabled() {
        return AppUtil.instance.allowTextCopy();
    }

    @Override
    public String getFromAddress() {
        String fromAddress = "";

        fromAddress = AppUtil.instance.getEmailAddress();

        return fromAddress;
    }

    @Override
    public HttpURLConnection getAuthenticatedConnection(String url) {
        // Stays null if opening the connection fails. A non-HTTPS URL makes the cast throw, which
        // is also swallowed, so callers must handle a null return.
        HttpsURLConnection finalConn = null;
        try {
            // For example, a clock value of 12345 gives the boundary "===12345===".
            String localBoundary = "===" + System.currentTimeMillis() + "===";
            URL finalUrl = new URL(url);
            finalConn = (HttpsURLConnection) finalUrl.openConnection();
            finalConn.setUseCaches(false);
            // Chunked streaming in 1024-byte chunks lets the body be sent without knowing its
            // length first.
            finalConn.setChunkedStreamingMode(1024);
            finalConn.setDoOutput(true);
            finalConn.setDoInput(true);
            //For multipart
            finalConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + localBoundary);
            finalConn.setRequestProperty("User-Agent", VGlobals.getInstance().getUserAgent());
            finalConn.setRequestProperty("X-App-BuildID", VGlobals.getInstance().getAppBuildId() + "");
            finalConn.setRequestProperty("Accept-Encoding", "gzip");
            finalConn.setRequestProperty("ZohoNativeAppFeedbackIdentifier", VGlobals.getInstance().getAppName() + " version " + VGlobals.getInstance().getAppVersion() + " on Android - Feedback");
            finalConn.setRequestProperty("Authorization", AuthUtil.getOAuthWithPrefix());
            // These are applied last, so a key equal to one of the headers above replaces that
            // header's value.
            Map<String, String> headers = AppGlobal.appGlobalInstance.getMDMHeaders();
            for(String key : headers.keySet()) {
                finalConn.setRequestProperty(key, headers.get(key));
            }
        } catch (Exception e) {
        }
        return finalConn;
    }

    @Override
    public String getBaseUrl(String baseUrl) {
        // The argument is ignored. The result is always feedbackUrl followed by "?", and 356 is
        // only the builder's starting capacity.
        return (new StringBuilder(356)).append(UrlConstant.feedbackUrl).append("?").toString();
    }
    @Override
    public boolean showAttachImageAndFileOption() {
        return false;
    }

    /**
     * Keys are added in order, and an exception stops the ones after it.
     */
    private static JSONObject getUserDetails() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject();
            jsonObject.put("User-Agent", VGlobals.getInstance().getUserAgent());
            try {
                String timeZone = AppUtil.instance.getUserTimeZone();
                String dcName = AuthUtil.getDataCenter();
                String dataCentreDetails = dcName;
                // A non-empty name is uppercased, so "us" becomes "US". A null or empty name falls
                // back to the base domain.
                if (!TextUtils.isEmpty(dcName)) {
                    dataCentreDetails = dcName.toUpperCase();
                } else {
                    dataCentreDetails = AuthUtil.getBaseDomain();
                }
                jsonObject.put("UserTimezone", timeZone);
                jsonObject.put("Data Centre", dataCentreDetails);
                jsonObject.put("Notification RegisterTime", AppUtil.getNotificationRegistrationTime());

            } catch (ClassCastException c) {
                JAnalyticsUtil.setNotFatalException(c);
            }
            jsonObject.put("ZUID", AppUtil.instance.getZuId());
        } catch (Exception e) {
            JAnalyticsUtil.setNotFatalException(e);
        }
        return jsonObject;
    }

    /**
     * Any exception stops the remaining keys, and the object built so far is returned.
     */
    private static JSONObject getDeviceDetails() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject();
            jsonObject.put("isPushNotificationEnabled", AppUtil.isDeviceRegisteredForPushNotification());
            jsonObject.put("Android Version", Build.VERSION.RELEASE + "");
            Boolean isNotificationEnabled = NotificationManagerCompat.from(AppGlobal.appGlobalInstance).areNotificationsEnabled();
            jsonObject.put("isDeviceNotificationEnabled", isNotificationEnabled);
            jsonObject.put("Device Model", Build.MODEL);
            jsonObject.put("Manufacturer", Build.MANUFACTURER);
            jsonObject.put("Device Time", AppUtil.instance.getDeviceTime());
            jsonObject.put("Device TimeZone", TimeZone.getDefault().getID());
        } catch (Exception exception) {
            JAnalyticsUtil.setNotFatalException(exception);
        }
        return jsonObject;
    }
}
