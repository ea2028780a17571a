/*
 * Keeps one shared Session for the process. startSession fills its entry fields, endSession fills
 * its exit fields and, when ZRateUs.enabled is set, feeds the session length to ZRateUs. reset
 * swaps in a fresh Session.
 */
package com.zoho.zanalytics;

import android.app.Activity;

class SessionProcessor {
    private static final Object lock = new Object();
    /**
     * Replaced only under lock, but startSession and endSession write to the current instance
     * without taking it.
     */
    private static Session session = new Session();

    SessionProcessor() {
    }

    static void reset() {
        synchronized (lock) {
            session = new Session();
        }
    }

    static void endSession(Activity activity) {
        try {
            session.setEndTime(Utils.getCurrentTime());
            session.setBatteryStatusOut(Utils.getBatteryLevel(activity.getApplicationContext()));
            if (ZRateUs.enabled) {
                // Seconds are truncated separately before subtracting: a start of 10,500 and an
                // end of 75,200 give 75 - 10 = 65.
                ZRateUs.addSessionTime((int) ((session.getEndTime() / 1000) - (session.getStartTime() / 1000)));
                ZRateUs.evaluateCriteria();
            }
        } catch (Exception ignored) {
        }
    }

    static Session getSession() {
        Session current;
        synchronized (lock) {
            current = session;
        }
        return current;
    }

    static void startSession(Activity activity) {
        try {
            session.setBatteryStatusIn(Utils.getBatteryLevel(activity.getApplicationContext()));
            session.setEdge(Utils.getNetworkGeneration());
            session.setOrientation(Utils.getScreenOrientation());
            session.setStartTime(Utils.getCurrentTime());
        } catch (Exception ignored) {
        }
    }
}
