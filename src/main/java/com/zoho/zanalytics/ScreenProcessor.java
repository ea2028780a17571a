/*
 * Tracks screen visits in static state guarded by LOCK. A start call creates a Screen with the
 * current time and stores it under the activity's canonical class name or the given screen name.
 * The matching end call looks up that key, sets the end time and appends the Screen's JSON to
 * finishedScreens, which callers later read and clear.
 */
package com.zoho.zanalytics;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Class to manage screen processor
 */
class ScreenProcessor {
    private static ArrayList<JSONObject> finishedScreens = new ArrayList<>();
    private static HashMap<String, Screen> currentActiveScreens = new HashMap<>();
    private static ConcurrentHashMap<String, Long> screenTimerMap = new ConcurrentHashMap<>();
    private static final Object LOCK = new Object();

    static void clearFinishedScreens() {
        synchronized (LOCK) {
            finishedScreens.clear();
        }
    }

    /**
     * Returns the list itself rather than a copy; the lock covers only handing out the reference.
     */
    static ArrayList<JSONObject> getFinishedScreens() {
        synchronized (LOCK) {
            return finishedScreens;
        }
    }

    static void recordActivityStart(Activity activity) {
        synchronized (LOCK) {
            if (activity == null) {
                return;
            }
            // Rate-us screen counting runs before the enabled check, so it happens even while
            // analytics is disabled.
            if (ZRateUs.enabled) {
                ZRateUs.onScreenVisited(activity.getClass().getCanonicalName());
            }
            // With no engine yet the screen is still recorded; only an existing engine with
            // analytics disabled skips it.
            if (Singleton.engine != null && !ZAnalytics.isEnabled()) {
                return;
            }
            Screen newScreen = new Screen();
            newScreen.setScreenName(activity.getClass().getCanonicalName());
            newScreen.setStartTime(Utils.getCurrentTime());
            currentActiveScreens.put(activity.getClass().getCanonicalName(), newScreen);
            Utils.logDebug("Inside new Activity recorded.");
        }
    }

    static void recordScreenStart(String screenName) {
        synchronized (LOCK) {
            if (Singleton.engine != null && !ZAnalytics.isEnabled()) {
                return;
            }
            long startTime = Utils.getCurrentTime();
            // Skip invalid names and screens that are throttled by the validator
            if (Validator.instance.isValid("screenname", screenName.trim())) {
                if (!Validator.instance.isThrottled(screenTimerMap, screenName, startTime)) {
                    Screen newScreen = new Screen();
                    newScreen.setScreenName(screenName.trim());
                    newScreen.setStartTime(startTime);
                    // recordScreenEnd looks up the name exactly as passed, so recordScreenStart("
                    // Home ") must be ended with " Home ", not "Home".
                    currentActiveScreens.put(screenName, newScreen);
                    Utils.logDebug("InScreen Recorded.");
                }
            }
        }
    }

    static void recordActivityEnd(Activity activity) {
        synchronized (LOCK) {
            if (activity == null) {
                return;
            }
            Screen screen = currentActiveScreens.get(activity.getClass().getCanonicalName());
            if (screen == null) {
                return;
            }
            // The Screen stays in currentActiveScreens after ending, so a second end for the same
            // key appends another record with the same start time.
            screen.setEndTime(Utils.getCurrentTime());
            JSONObject json = screen.toJson();
            finishedScreens.add(json);
            Utils.logDebug("End of Activity Recorded.");
        }
    }

    static void recordScreenEnd(String screenName) {
        synchronized (LOCK) {
            // Here a missing engine also skips recording, unlike the start methods.
            if (Singleton.engine == null || !ZAnalytics.isEnabled()) {
                return;
            }
            if (screenName == null || screenName.trim().equals("")) {
                return;
            }
            Screen screen = currentActiveScreens.get(screenName);
            if (screen == null) {
                return;
            }
            screen.setEndTime(Utils.getCurrentTime());
            JSONObject json = screen.toJson();
            finishedScreens.add(json);
            Utils.logDebug("End of screen recorded.");
        }
    }

}
