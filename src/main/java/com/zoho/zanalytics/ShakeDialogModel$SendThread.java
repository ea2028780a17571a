package com.zoho.zanalytics;

import android.app.Activity;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Posts one feedback report off the UI thread. Failures are printed and the report is dropped
 * without retry.
 */
class ShakeDialogModel$SendThread extends Thread {
    String report;
    int source;
    final ShakeDialogModel model;
    Activity activity;
    String userId, email;

    ShakeDialogModel$SendThread(ShakeDialogModel shakedialogmodel, String s, Activity activity) {
        this.model = shakedialogmodel;
        source = 0;
        report = s;
        this.activity = activity;
    }

    public void setSource(int i) {
        source = i;
    }

    public void setEmail(String s) {
        email = s;
    }

    public void setAccountId(String s) {
        userId = s;
    }

    @Override
    public void run() {
        try {
            JSONObject feedback = new JSONObject();
            feedback.put("deviceinfo", BasicInfo.getDeviceInfo());
            JSONObject feedInfo = new JSONObject();
            String screenName = "";
            if (activity != null) {
                screenName = activity.getClass().getCanonicalName();
            }
            feedInfo.put("screenname", screenName);
            feedInfo.put("happendat", Utils.getCurrentTime());
            feedInfo.put("sessionstarttime", BasicInfo.getSessionStartTime());
            feedInfo.put("source", source);
            feedInfo.put("type", 1);
            // A null report leaves the key out; a blank one is sent as "".
            if (report != null) {
                String trimmedReport = report.trim();
                if (!trimmedReport.isEmpty()) {
                    feedInfo.put("report", trimmedReport);
                } else {
                    feedInfo.put("report", "");
                }
            }
            feedback.put("feedinfo", feedInfo);
            HashMap params = new HashMap();
            params.put("zak", Singleton.instance.getAppKey());
            DInfo domainInfo = DInfoProcessor.deviceInfo;
            String baseUrl;
            // Choice of endpoint: with a registered device and account id, both go into the URL and
            // no email is sent. With only a device id, the email goes as "mam". With neither, the
            // default URL is used with the device uuid.
            if (domainInfo.getDeviceId() != null && userId != null) {
                baseUrl = ApiBuilder.getAddFeedbackUrl(domainInfo.getDeviceId(), userId);
            } else if (domainInfo.getDeviceId() != null) {
                baseUrl = ApiBuilder.getAddFeedbackUrl(domainInfo.getDeviceId(), null);
                if (email != null) {
                    params.put("mam", email);
                }
            } else {
                baseUrl = ApiBuilder.getAddFeedbackUrl();
                params.put("uuid", Utils.getUuid());
                if (email != null) {
                    params.put("mam", email);
                }
            }
            StringBuilder stringbuilder = new StringBuilder();
            // feedinfo is appended with "&", so baseUrl must already carry a query string. The
            // JSON is URL-encoded as UTF-8.
            stringbuilder.append(baseUrl).append("&feedinfo").append("=").append(URLEncoder.encode(feedback.toString(), "utf-8"));
            String url = stringbuilder.toString();
            JSONRequest jsonrequest = new JSONRequest("");
            Singleton.instance.requestManager.performRequest(url, "POST", jsonrequest, params, Singleton.instance.networkConfig);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
