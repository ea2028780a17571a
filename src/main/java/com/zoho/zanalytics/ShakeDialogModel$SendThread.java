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
            params.put("zak", Singleton.instance.getApiKey());
            DInfo domainInfo = DInfoProcessor.domainInfo;
            String baseUrl;
            // Choice of endpoint: with a domain and account id, the id goes into the URL and no
            // email is sent. With only a domain, the email goes as "mam". With no domain, the
            // default URL is used with the device uuid.
            if (domainInfo.getDomain() != null && userId != null) {
                baseUrl = ApiBuilder.getFeedbackUrl(domainInfo.getDomain(), userId);
            } else if (domainInfo.getDomain() != null) {
                baseUrl = ApiBuilder.getFeedbackUrl(domainInfo.getDomain(), null);
                if (email != null) {
                    params.put("mam", email);
                }
            } else {
                baseUrl = ApiBuilder.getDefaultFeedbackUrl();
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
            Singleton.instance.requestHandler.execute(url,"POST",jsonrequest,params,Singleton.instance.requestListener);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
