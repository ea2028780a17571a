package com.zoho.zanalytics;

import android.content.ContentValues;

import org.json.JSONObject;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Records the app's API calls (url, method, times and response code) in the api table.
 */
class ZAnalyticsApiTracker {
    private static final ConcurrentHashMap<String, JSONObject> running = new ConcurrentHashMap<>();

    /**
     * Starts timing a call; the answer is the id that ends it.
     */
    static String startTracking(String url, String method) {
        String id = UUID.randomUUID().toString();
        try {
            running.put(id, new JSONObject().put("url", url).put("method", method).put("starttime", Utils.getCurrentTime()));
        } catch (Exception e) {
            Utils.logException(e);
        }
        return id;
    }

    /**
     * Stores the call with its response code (-1 when it threw).
     */
    static void endTracking(String id, int responseCode) {
        JSONObject api = running.remove(id);
        if (api == null) {
            return;
        }
        try {
            api.put("endtime", Utils.getCurrentTime()).put("responsecode", responseCode);
            ContentValues values = new ContentValues();
            values.put("d_id", DataWrapper.getDeviceInfo().getRowId());
            UInfo user = DataWrapper.getCurrentUser();
            values.put("u_id", user == null ? null : user.getRowId());
            values.put("apiinfo", api.toString());
            DataManager.getInstance().getDatabase().insert("api", null, values);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
