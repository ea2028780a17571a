package com.zoho.zanalytics;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Background upload of what the module has stored: the crashes, then the pending feedback.
 */
class Sync {

    static void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendCrashes();
                Reserve.RESERVE_VALVE.sendPendingFeedback();
            }
        }, "ZAnalytics-Sync").start();
    }

    /**
     * Each crash the collector takes is deleted; the others stay for the next sync.
     */
    static void sendCrashes() {
        for (String[] crash : DataWrapper.getCrashes()) {
            try {
                JSONObject info = new JSONObject(crash[1]).put("stacktrace", crash[2]);
                JSONObject body = new JSONObject().put("deviceinfo", BasicInfo.getDeviceInfo()).put("crashinfo", info);
                UInfo user = UInfoProcessor.getCurrentUser();
                String url = ApiBuilder.getAddAndroidCrashUrl(BasicInfo.getInstance().getDeviceId(), user == null ? null : user.getUserId());
                if (isSuccess(post(url, body))) {
                    DataWrapper.deleteCrash(crash[0]);
                }
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
    }

    /**
     * Posts the JSON with the app key and install id, as every analytics upload does.
     */
    static String post(String url, JSONObject body) {
        HashMap<String, String> params = new HashMap<>();
        params.put("zak", Singleton.instance.getAppKey());
        params.put("uuid", Utils.getUuid());
        return Singleton.instance.requestManager.performRequest(url, "POST", new JSONRequest(body.toString()), params, Singleton.instance.networkConfig);
    }

    static boolean isSuccess(String response) {
        try {
            return response != null && Validator.instance.isSuccess(new JSONObject(response));
        } catch (Exception e) {
            return false;
        }
    }
}
