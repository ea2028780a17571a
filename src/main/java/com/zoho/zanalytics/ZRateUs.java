package com.zoho.zanalytics;

import org.json.JSONObject;

/**
 * Counts what the rate-us prompt waits for (screens visited, seconds in sessions) against the
 * criteria stored from the collector (rateus_criteria_response: {"screens": n, "sessiontime": s}).
 */
class ZRateUs {
    static boolean enabled = false;
    static int screensVisited;
    static int sessionTime;
    static boolean criteriaMet;

    static void onScreenVisited(String screenName) {
        screensVisited++;
    }

    static void addSessionTime(int seconds) {
        sessionTime += seconds;
    }

    static void evaluateCriteria() {
        try {
            JSONObject criteria = new JSONObject(PrefWrapper.getStringPref(Utils.getContext(),
                    PrefWrapper.KEY_RATEUS_CRITERIA_RESPONSE, PrefWrapper.PREF_FILE_NAME));
            criteriaMet = screensVisited >= criteria.optInt("screens") && sessionTime >= criteria.optInt("sessiontime");
        } catch (Exception e) {
            criteriaMet = false;
        }
    }
}
