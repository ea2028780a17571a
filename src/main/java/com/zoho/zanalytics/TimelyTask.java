/*
 * Each run reads the device id and the current user's id once and uses them for every request. It
 * posts each stored session on its own and deletes that row only when the answer counts as
 * success. It then posts the finished screens in one batch. An exception anywhere ends the run and
 * is logged, and whatever was not sent waits for the next run.
 */
package com.zoho.zanalytics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The sync timer's work: sends the ended sessions and the finished screens to the collector.
 */
class TimelyTask implements Runnable {

    @Override
    public void run() {
        try {
            UInfo user = UInfoProcessor.getCurrentUser();
            String deviceId = BasicInfo.getInstance().getDeviceId();
            String userId = user == null ? null : user.getUserId();
            // A failed answer leaves that session row in place and the loop moves on. A session
            // whose stored text is not valid JSON throws, which also skips the screens step.
            for (String[] session : DataWrapper.getSessions()) {
                JSONObject body = new JSONObject().put("deviceinfo", BasicInfo.getDeviceInfo())
                        .put("sessions", new JSONArray().put(new JSONObject(session[1])));
                if (Sync.isSuccess(Sync.post(ApiBuilder.getAddSessionsUrl(deviceId, userId), body))) {
                    DataWrapper.deleteSession(session[0]);
                }
            }
            // The copy is what gets posted, so screens finished during the request stay in the
            // live list and are not removed below.
            ArrayList<JSONObject> screens = new ArrayList<>(ScreenProcessor.getFinishedScreens());
            if (!screens.isEmpty()) {
                JSONObject body = new JSONObject().put("deviceinfo", BasicInfo.getDeviceInfo())
                        .put("screens", new JSONArray(screens));
                if (Sync.isSuccess(Sync.post(ApiBuilder.getAddScreensUrl(deviceId, userId), body))) {
                    // Only the screens that were posted are removed.
                    ScreenProcessor.getFinishedScreens().removeAll(screens);
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
}
