/*
 * Fetches the promoted apps from the collector and wraps the outcome in AppsFetchResult, so a
 * caller checks isSuccess instead of catching an exception.
 */
package com.zoho.zanalytics;

import com.zoho.zanalytics.crosspromotion.AppItemData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The apps the app promotes, as the collector lists them.
 */
public class AppticsCrossPromotion {

    /**
     * The list of apps, or why it could not be had.
     */
    public static class AppsFetchResult {
        /**
         * apps is null on failure; error is null on success.
         */
        private final List<AppItemData> apps;
        private final Throwable error;

        AppsFetchResult(List<AppItemData> apps, Throwable error) {
            this.apps = apps;
            this.error = error;
        }

        public List<AppItemData> getApps() {
            return apps;
        }

        /**
         * Success rests only on error being null, so a success can still carry an empty list.
         */
        public boolean isSuccess() {
            return error == null;
        }

        public Throwable getError() {
            return error;
        }
    }

    /**
     * The collector could not be reached or did not answer with a list.
     */
    public static class CrossPromotionFetchException extends Exception {
        CrossPromotionFetchException(String message) {
            super(message);
        }
    }

    /**
     * Fetches the list (on the calling thread).
     */
    static AppsFetchResult fetchApps() {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("zak", Singleton.instance.getAppKey());
            params.put("uuid", Utils.getUuid());
            // Posts the device info as JSON, with the app key (zak) and uuid as parameters,
            // through the module's shared request manager and network config.
            String response = Singleton.instance.requestManager.performRequest(ApiBuilder.getCrossPromotionUrl(), "POST",
                    new JSONRequest(BasicInfo.getDeviceInfo().toString()), params, Singleton.instance.networkConfig);
            if (response == null) {
                throw new CrossPromotionFetchException("no answer from the collector");
            }
            JSONObject json = new JSONObject(response);
            // The Validator judges the reply; on failure the reply's message field, or "" without
            // one, becomes the exception's message.
            if (!Validator.instance.isSuccess(json)) {
                throw new CrossPromotionFetchException(json.optString("message"));
            }
            List<AppItemData> apps = new ArrayList<>();
            JSONArray data = json.getJSONArray("data");
            // A malformed entry throws, which fails the whole fetch rather than skipping that app.
            for (int i = 0; i < data.length(); i++) {
                apps.add(new AppItemData(data.getJSONObject(i)));
            }
            return new AppsFetchResult(apps, null);
        } catch (Exception e) {
            return new AppsFetchResult(null, e);
        }
    }
}
